/*
 * Looks up stores by city id with a POST whose body is the shared empty defaultParams.
 */
package com.dorlenor.gateway.api;

import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.Locale;

public class CbyStoreApi extends BaseApi {

    private static final String storeBasePath = "/api/store/cbyStore";

    public static final String cityStorePath = String.format(Locale.getDefault(), "%s%s", storeBasePath, "/byCity/");

    public static void getStoresByCity(Integer id, HttpTools.HttpListener httpListener) {
        // Locale.US keeps %d in ASCII digits, so id 21 yields apiBaseUrl plus
        // /api/store/cbyStore/byCity/21.
        String url = String.format(Locale.US, "%s%s%d", apiBaseUrl, cityStorePath, id);

        Request request = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                defaultParams);

        addRequest(request, cityStorePath, false);
    }

}
