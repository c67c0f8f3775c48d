/*
 * Wraps the member account endpoints: graphic and SMS or voice check codes, registration, login,
 * password reset, profile edits, avatar upload and member info. Most methods fill a string map,
 * build a request with ApiClient.getHttp and queue it with addRequest under a key, reporting back
 * through the listener. bindMobile and requestVoiceCheckcode instead pass a null listener and
 * return the ApiObservable from executeRequests, and getMemberInfo asks ApiClient for an
 * observable sent with the member headers. Parameter keys are sent exactly as written, so renaming
 * one, such as devicekey, changes what the server receives.
 */
package com.dorlenor.gateway.api;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;

import com.dorlenor.util.FileUtils;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;
import com.norvivia.toolbox.MultipartContent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MemberApi extends BaseApi {

	public static final String loginPath = "/api/member/login";
	public static final String registerPath = "/api/member/register";
	public static final String registerAvailablePath = "/api/member/register/available";
	public static final String infoPath = "/api/member/info";

	public static final String checkcodePath = "/api/member/checkcode";
	public static final String voiceCheckcodePath = "/api/member/voiceCheckcode";
	public static final String checkcodeVerifyPath = "/api/member/checkcode/verify";
	public static final String forgetPath = "/api/member/forget";

	public static final String editPath = "/api/member/edit";
	public static final String setAvatarPath = "/api/member/setAvatar";
	public static final String updateHeaderPath = "/api/member/updateHeader";
	public static final String setMobilePath = "/api/member/setMobile";

	public static final String graphicCodeGetNewPath = "/api/member/graphiccode/getnew";

	/**
	 * Fetches a new graphic code for the device key; requestCheckcode sends a key under the same
	 * devicekey name together with a graphiccode value.
	 */
	public static void fetchGraphicCode(String devicePid, HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();

		String graphicCodeUrl =
				String.format(Locale.getDefault(), "%s%s", apiBaseUrl, graphicCodeGetNewPath);

		paramPairs.put("devicekey", devicePid);

		Request request = ApiClient.getHttp(1, graphicCodeUrl, listener, paramPairs);
		// Queued under the full URL rather than a path, unlike the other calls in this class.
		addRequest(request, graphicCodeUrl, false);
	}

	/**
	 * Returns the same ApiClient instance that every method here uses.
	 */
	public static HttpTools getHttpTools() {
		return ApiClient;
	}

	public static void login(String passport, String password, String deviceToken, Integer platform,
							 HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();
		String loginUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, loginPath);
		paramPairs.put("passport", passport);
		paramPairs.put("password", password);
		paramPairs.put("deviceToken", deviceToken);
		// platform goes through String.valueOf, so a null Integer becomes the text "null".
		paramPairs.put("platform", String.valueOf(platform));

		Request request = ApiClient.getHttp(1, loginUrl, listener, paramPairs);
		addRequest(request, loginPath, false);
	}

	public static void checkMobileAvailable(String mobile, HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();
		String checkMobileUrl =
				String.format(Locale.getDefault(), "%s%s", apiBaseUrl, registerAvailablePath);
		paramPairs.put("mobile", mobile);

		// The check that a mobile is free for registration uses 0, Volley's GET code; every other
		// request built here uses 1, POST.
		Request request = ApiClient.getHttp(0, checkMobileUrl, listener, paramPairs);
		addRequest(request, registerAvailablePath, false);
	}

	public static void requestCheckcode(String mobile, String action, String deviceKey,
										String graphiccode, HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();
		String checkcodeUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, checkcodePath);
		paramPairs.put("mobile", mobile);
		paramPairs.put("action", action);
		paramPairs.put("devicekey", deviceKey);
		paramPairs.put("graphiccode", graphiccode);

		Request request = ApiClient.getHttp(1, checkcodeUrl, listener, paramPairs);
		addRequest(request, checkcodePath, false);
	}

	public static ApiObservable bindMobile(String mobile, String checkcode) {
		Map<String, String> paramPairs = new HashMap<>();
		String setMobileUrl =
				String.format(Locale.getDefault(), "%s%s", apiBaseUrl, setMobilePath);
		paramPairs.put("mobile", mobile);
		paramPairs.put("checkcode", checkcode);

		// No listener is given; the outcome reaches the caller only through the returned
		// ApiObservable.
		Request request =
				ApiClient.getHttp(1, setMobileUrl, null, paramPairs);

		return executeRequests(voiceCheckcodePath, false, request);

	}

	public static ApiObservable requestVoiceCheckcode(String mobile, String action) {
		Map<String, String> paramPairs = new HashMap<>();
		String voiceCheckcodeUrl =
				String.format(Locale.getDefault(), "%s%s", apiBaseUrl, voiceCheckcodePath);
		paramPairs.put("mobile", mobile);
		paramPairs.put("action", action);

		Request request =
				ApiClient.getHttp(1, voiceCheckcodeUrl, null, paramPairs);

		return executeRequests(voiceCheckcodePath, false, request);
	}

	public static void verifyCheckcode(String mobile, String checkcode, HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();
		String checkcodeVerifyUrl =
				String.format(Locale.getDefault(), "%s%s", apiBaseUrl, checkcodeVerifyPath);
		paramPairs.put("mobile", mobile);
		// Sends only the mobile and checkcode to the verify path; register and forgetPassword each
		// send the code again in their own request.
		paramPairs.put("checkcode", checkcode);

		Request request =
				ApiClient.getHttp(1, checkcodeVerifyUrl, listener, paramPairs);
		addRequest(request, checkcodeVerifyPath, false);
	}

	public static void register(String mobile, String password, String checkcode, String deviceToken,
								HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();
		String registerUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, registerPath);
		paramPairs.put("mobile", mobile);
		paramPairs.put("password", password);
		paramPairs.put("checkcode", checkcode);
		paramPairs.put("deviceToken", deviceToken);

		Request request = ApiClient.getHttp(1, registerUrl, listener, paramPairs);
		addRequest(request, registerPath, false);
	}

	public static ApiObservable<ResponseProtocol> getMemberInfo() {
		Map<String, String> paramPairs = new HashMap<>();
		String infoUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, infoPath);

		// No body parameters are sent; the member is identified by getMemberHeaders.
		return ApiClient.getObserbableHttp(1, infoUrl, getMemberHeaders());
	}

	public static void forgetPassword(String mobile, String checkcode, String password,
									  String deviceToken, HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();
		paramPairs.put("mobile", mobile);
		paramPairs.put("checkcode", checkcode);
		paramPairs.put("password", password);
		paramPairs.put("deviceToken", deviceToken);
		String forgetUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, forgetPath);

		Request request = ApiClient.getHttp(1, forgetUrl, listener, paramPairs);
		addRequest(request, forgetPath, false);
	}

	public static void editMemberInfo(String nick, String gender, HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();
		String editUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, editPath);
		paramPairs.put("nick", nick);
		paramPairs.put("gender", gender);

		Request request = ApiClient.getHttp(1, editUrl, listener, paramPairs);
		addRequest(request, editPath, false);
	}

	public static void updateHeader(String header, HttpTools.HttpListener listener) {
		Map<String, String> paramPairs = new HashMap<>();
		String updateHeaderUrl =
				String.format(Locale.getDefault(), "%s%s", apiBaseUrl, updateHeaderPath);
		// The value goes as a form parameter named x-cby-member, not as an HTTP header.
		paramPairs.put("x-cby-member", header);

		Request request = ApiClient.getHttp(1, updateHeaderUrl, listener, paramPairs);
		addRequest(request, editPath, false);
	}

	public static void uploadAvatar(Bitmap bm, HttpTools.HttpListener listener) {
		// Holds multipart parts by field name, in place of the plain string maps used by the other
		// calls.
		Map<String, MultipartContent> paramPairs = new HashMap<>();
		String updateHeaderUrl = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, setAvatarPath);
		// Random base name; the extension is added below once the format is chosen, e.g. name plus
		// ".jpg".
		String filename = FileUtils.randomFileName();

		// With a null bitmap the request is still sent, just without an images part.
		if (bm != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap.CompressFormat format;
			BitmapDrawable bmpDrawable = new BitmapDrawable(bm);
			int opacity = bmpDrawable.getOpacity();
			// An opaque bitmap is encoded as JPEG; anything BitmapDrawable does not report as
			// OPAQUE goes to PNG, which keeps the alpha channel that JPEG cannot hold.
			if (opacity == PixelFormat.OPAQUE) {
				format = Bitmap.CompressFormat.JPEG;
				filename += ".jpg";
			} else {
				format = Bitmap.CompressFormat.PNG;
				filename += ".png";
			}
			// Quality 90 applies to JPEG; Android's PNG encoding is lossless and ignores the
			// quality value.
			bm.compress(format, 90, baos);
			paramPairs.put("images", new MultipartContent("file", filename, baos.toByteArray()));
		}
		Request request = ApiClient.getHttpFile(1, updateHeaderUrl, listener, null,
				paramPairs);
		addRequest(request, setAvatarPath, false);
	}

}
