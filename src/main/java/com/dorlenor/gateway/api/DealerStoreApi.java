/*
 * Reads a dealer-store coupon good, a dealer store, and the stores where a coupon good applies.
 * Each is a GET passed to addRequest and tagged with its path constant.
 */
package com.dorlenor.gateway.api;

import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DealerStoreApi extends BaseApi {

    public static final String dealerCouponPath = "/api/coupon/dealerStoreCouponGood";

    public static final String dealerStorePath = "/api/store/dealerStore";

    public static final String dealerCouponGoodPath = "/api/coupon/dealerStoreCouponGood";

    public static void getDealerStoreCoupon(Integer couponId, Integer storeId, HttpTools.HttpListener httpListener) {
        Map<String, String> parameters = new HashMap<>();

        // Locale.US with %d gives ASCII digits, so couponId 5 yields
        // .../api/coupon/dealerStoreCouponGood/5, with storeId sent as a parameter; a null storeId
        // goes as the text "null".
        String url = String.format(Locale.US, "%s%s/%d", apiBaseUrl, dealerCouponGoodPath, couponId);

        parameters.put("storeId", String.valueOf(storeId));

        Request request = http.getHttp(
                Request.Method.GET,
                url,
                httpListener,
                parameters);

        addRequest(request, dealerCouponGoodPath, false);
    }

    public static void getDealerStore(Integer storeId, HttpTools.HttpListener httpListener) {
        Map<String, String> parameters = new HashMap<>();
        // The empty parameter map still goes to getHttp; the store id travels only in the path.
        String url = String.format(Locale.US, "%s%s/%d", apiBaseUrl, dealerStorePath, storeId);

        Request request = http.getHttp(
                Request.Method.GET,
                url,
                httpListener,
                parameters);

        addRequest(request, dealerStorePath, false);
    }

    public static void getDealerStoreCouponStores(Integer page, Integer id, HttpTools.HttpListener httpListener) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("page", String.valueOf(page));

        // Adds /stores after the id, e.g. id 5 gives .../dealerStoreCouponGood/5/stores, and the
        // page parameter selects which page of stores comes back.
        String url = String.format(Locale.US, "%s%s/%d/stores", apiBaseUrl, dealerCouponGoodPath, id);

        Request request = http.getHttp(
                Request.Method.GET,
                url,
                httpListener,
                parameters);

        addRequest(request, dealerCouponGoodPath, false);
    }
}
