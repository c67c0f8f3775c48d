/*
 * Intercepts every navigation in the WapDetailActivity web view and routes it by URL. Plain http
 * image links open the photo browser, tel: links show a call dialog, and module links go to login,
 * ask or location handling. Any other URL loads in the same view. SSL errors cancel the load, and
 * load errors show the activity's error view.
 */
package com.dorlenor.activity.component;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlenor.activity.answer.AskActivity;
import com.dorlenor.activity.intent.ActivityIntentSource;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.ClientPosition;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.enums.LinkType;
import com.dorlenor.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

class WapWebViewClient extends WebViewClient {
	final WapDetailActivity activity;

	WapWebViewClient(WapDetailActivity args) {
		activity = args;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Empty URLs load nothing, and true is returned in every case, so the WebView never
		// navigates on its own.
		if (!TextUtils.isEmpty(url)) {
			// Only http URLs ending in .jpg or .png count as images; an https image URL falls
			// through to the later branches.
			if (url.startsWith("http://")
					&& ((url.endsWith(".jpg")) || (url.endsWith(".png")))) {
				Bundle extras = new Bundle();
				extras.putStringArray("imgs", new String[] { url });
				BaseActivity.openActivity(activity, PhotoBrowserActivity.class,
						extras);
			} else if (url.startsWith("tel:")) {
				// substring(4) strips the "tel:" prefix, so "tel:123" passes "123" to the dialog.
				DialogUtils.showCallDialog(activity, url.substring(4),
						"即将拨打门店服务电话");
			} else if (url.startsWith(LinkType.module.name())) {
				Uri uri = Uri.parse(url);
				String module = uri.getHost();
				String id = uri.getQueryParameter("id");
				if (ActivityTarget.login.name().equals(module)) {
					// A logged-in user only has their info synced; otherwise login opens with
					// request code 1.
					if (AppSettings.isLoggedIn()) {
						activity.syncUserInfo();
					} else {
						BaseActivity.openActivityForResult(activity,
								LoginActivity.class, null, 1);
					}
				} else if (ActivityTarget.qaAsk.name().equals(module)) {
					Bundle bundle = new Bundle();
					bundle.putString("activityId", id);
					if (AppSettings.isLoggedIn()) {
						BaseActivity.openActivity(activity, AskActivity.class,
								bundle);
					} else {
						// When logged out, the ask screen intent is wrapped in an
						// ActivityIntentSource and login starts first with request code 1.
						ActivityIntentSource intentSource = new ActivityIntentSource(
								new Intent(activity, AskActivity.class), bundle);
						activity.startActivityWithIntentSource(1,
								LoginActivity.class, null, intentSource);
					}
				} else if (ActivityTarget.location.name().equals(module)) {
					// Sends the client's current coordinates to the page's locationCallback
					// JavaScript function as a longitude/latitude map.
					Map<String, Object> params = new HashMap<String, Object>();
					ClientPosition position = UIApplication.getInstance()
							.getClientPosition();
					double longitude = position.getClientLongitude();
					double latitude = position.getClientLatitude();
					params.put("longitude", longitude);
					params.put("latitude", latitude);
					activity.webView.callJavascript("locationCallback", true,
							params);
				}
			} else {
				// The web view is shown before the URL is loaded into it.
				activity.showWebView();
				view.loadUrl(url);
			}
		}
		return true;
	}

	public void onReceivedSslError(WebView webview, SslErrorHandler handler,
			SslError error) {
		// cancel() aborts the load on any certificate error rather than proceeding.
		handler.cancel();
		Log.v("DEG", error.toString());
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Stopping and clearing the view removes the failed page before the error view appears.
		view.stopLoading();
		view.clearView();
		activity.showErrorView();
	}

}
