/*
 * Fetches a reservation list with GET, sending the given type as text and tagging the request with
 * its path. A null type goes out as the text "null".
 */
package com.dorlenor.gateway.api;

import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServiceCapacityApi extends BaseApi {

    public static final String reservationListPath = "/api/store/serviceCapacity/reservationList";

    public static void getReservationList(Integer type, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, reservationListPath);
        addRequest(ApiClient.getHttp(Request.Method.GET, url, listener, params), reservationListPath, false);
    }

}
