/*
 * Sends the technician's login, password change, info request and header update as POSTs to
 * relative paths expanded by buildUrl. Each request is tagged with its own relative path. login
 * passes mobile, password and device token, while getInfo sends only defaultParams.
 */
package com.dorlenor.gateway.api;

import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TechnicianApi extends BaseApi {
    /**
     * Must stay declared above the URL fields that read it, since static fields are initialised in
     * text order.
     */
    private static String technicianBasePath = "/technicianApi/technician";
    public static String loginUrl = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/login");
    public static String changePasswordUrl = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/changepw");
    public static String infoUrl = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/info");
    public static String updateHeaderUrl = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/updateHeader");

    public static void login(String mobile, String password, String deviceToken, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("deviceToken", deviceToken);
        addRequest(ApiClient.getHttp(Request.Method.POST, buildUrl(loginUrl), listener, params), loginUrl, false);
    }

    public static void changePassword(String password, String newPassword, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("newPassword", newPassword);
        // Both the current and the new password are posted together in one form.
        addRequest(ApiClient.getHttp(Request.Method.POST, buildUrl(changePasswordUrl), listener, params), changePasswordUrl, false);
    }

    public static void getInfo(HttpTools.HttpListener listener) {
        addRequest(ApiClient.getHttp(Request.Method.POST, buildUrl(infoUrl), listener, defaultParams), infoUrl, false);
    }

    public static void updateHeader(String base64, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // The base64 text travels in the params map under the key x-cby-technician.
        params.put("x-cby-technician", base64);
        addRequest(ApiClient.getHttp(Request.Method.POST, buildUrl(updateHeaderUrl), listener, params), updateHeaderUrl, false);
    }
}
