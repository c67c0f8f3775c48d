/*
 * Builds and submits the member's dealer-store coupon requests: creating a coupon for a store,
 * receiving one by code, listing coupons in pages of 15 and fetching one by id. Each method joins
 * apiBaseUrl from BaseApi with one of the path constants, packs its arguments into a string map
 * and has ApiClient.getHttp build a Volley request. The listener-based methods hand that request
 * to addRequest with a path tag and return nothing. observeDealerStoreCoupons passes no listener
 * and returns the ApiObservable from executeRequests instead.
 */
package com.dorlenor.gateway.api;

import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DealerStoreCouponApi extends BaseApi {

    public static final String createCouponPath = "/api/member/myCoupon/dealerStoreCoupon/create";
    public static final String couponsListPath = "/api/member/myCoupon/dealerStoreCoupons";
    public static final String couponPath ="/api/member/myCoupon/dealerStoreCoupon";
    public static final String receiveCouponPath = "/api/member/myCoupon/dealerStoreCoupon/receive";

    public static void createDealerStoreCoupon(Integer id,Integer dealerStoreId,HttpTools.HttpListener listener) {
        Map<String,String> param = new HashMap<>();
        String url = String.format(Locale.getDefault(),"%s%s", apiBaseUrl,createCouponPath);
        // Both ids are sent as decimal strings; a null Integer becomes the text "null" through
        // String.valueOf.
        param.put("couponGoodId", String.valueOf(id));
        param.put("storeId", String.valueOf(dealerStoreId));
        Request request = ApiClient.getHttp(Request.Method.POST,url, listener,param);
        addRequest(request,createCouponPath,false);
    }

    public static void receiveDealerStoreCoupon(String code, HttpTools.HttpListener listener) {
        Map<String,String> param = new HashMap<>();
        String url = String.format(Locale.getDefault(),"%s%s", apiBaseUrl,receiveCouponPath);
        param.put("code", code);
        Request request = ApiClient.getHttp(Request.Method.POST,url,listener,param);
        addRequest(request,receiveCouponPath,false);
    }

    public static void listDealerStoreCoupons(Integer page,HttpTools.HttpListener listener) {
        Map<String,String> param = new HashMap<>();
        String url = String.format(Locale.getDefault(),"%s%s", apiBaseUrl,couponsListPath);
        param.put("page", String.valueOf(page));
        // The page size is fixed at 15 here and in observeDealerStoreCoupons; only the page number
        // comes from the caller.
        param.put("pageSize",String.valueOf(15));
        Request request = ApiClient.getHttp(Request.Method.GET, url,listener,param);
        addRequest(request,createCouponPath,false);
    }

    public static ApiObservable observeDealerStoreCoupons(Integer page) {
        Map<String,String> param = new HashMap<>();
        String url = String.format(Locale.getDefault(),"%s%s", apiBaseUrl,couponsListPath);
        param.put("page", String.valueOf(page));
        param.put("pageSize",String.valueOf(15));
        // The listener is null, so results reach the caller only through the returned observable.
        Request request = ApiClient.getHttp(Request.Method.GET, url,null,param);
        return executeRequests(couponPath,false,request);
    }

    public static void getDealerStoreCoupon(Integer couponId ,HttpTools.HttpListener listener) {
        HashMap<String,String> param = new HashMap<>();
        // Locale.US keeps the %d digits ASCII, so coupon 42 gives apiBaseUrl +
        // "/api/member/myCoupon/dealerStoreCoupon/42"; the empty map is passed as the parameter
        // map.
        String url = String.format(Locale.US,"%s%s/%d",apiBaseUrl,couponPath,couponId);
        Request request = ApiClient.getHttp(Request.Method.GET, url,listener,param);
        addRequest(request,couponPath,false);
    }
}
