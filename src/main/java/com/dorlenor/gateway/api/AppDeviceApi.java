/*
 * Registers and cancels this device's push token with the server. Each method builds a parameter
 * map and joins apiBaseUrl with a path constant. It hands a POST to BaseApi.addRequest, tagged
 * with the full URL and uncached, and results come back through the supplied listener.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.util.StringUtils;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppDeviceApi extends BaseApi {
    public static final String appDevicePath = "/api/appDevice";

    public static final String registerPath = String.format(Locale.getDefault(), "%s%s", appDevicePath, "/register");

    public static final String cancelPath = String.format(Locale.getDefault(), "%s%s", appDevicePath, "/cancel");

    public static void registerDevice(String token, Integer memberId, HttpTools.HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, registerPath);
        params.put("deviceToken", StringUtils.encode(token));

        // memberId is unboxed here, so it must not be null; -1 means no member, and the memberId
        // parameter is then left out.
        if (memberId != -1) {
            params.put("memberId", String.valueOf(memberId));
        }

        Request request = http.getHttp(Request.Method.POST, url, httpListener, params);
        addRequest(request, url, false);
    }

    public static void cancelDevice(String token, HttpTools.HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, cancelPath);
        // The token goes out as given, without the StringUtils.encode step that registerDevice
        // applies.
        params.put("deviceToken", token);

        Request request = http.getHttp(Request.Method.POST, url, httpListener, params);
        addRequest(request, url, false);
    }


}
