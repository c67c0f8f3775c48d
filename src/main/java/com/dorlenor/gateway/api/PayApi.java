/*
 * Starts payment for an order in two forms and records offline payment. startPay queues a request
 * that reports to a listener. buildStartPayRequest sends the same fields through executeRequests
 * and returns an ApiObservable. offlinePay builds its observable directly from ApiClient with the
 * member headers, using neither of those paths.
 */
package com.dorlenor.gateway.api;

import com.reactive.ApiObservable;
import com.dorlenor.util.StringUtils;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;
import com.norvivia.toolbox.KeyValueMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 支付api
 */
public class PayApi extends BaseApi {

    public static final String startPayPath = "/api/pay/startPay";
    public static final String offlinePayPath = "/api/pay/offlinePay";

    /**
     * 使用指定支付方式，基于订单发起一次支付
     */
    public static void startPay(Integer orderId, String payType, Integer bonusId, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("payType", payType);
        // bonusId is unboxed for the comparison, so it must not be null; pass zero or less to
        // leave bonusId out.
        if (bonusId > 0) params.put("bonusId", StringUtils.intToString(bonusId));

        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, startPayPath);
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, params), startPayPath, false);
    }

    public static ApiObservable buildStartPayRequest(Integer orderId, String payType, Integer bonusId) {
        KeyValueMap<String, String> params = new KeyValueMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("payType", payType);
        if (bonusId > 0) params.put("bonusId", StringUtils.intToString(bonusId));
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, startPayPath);
        // Same fields and bonus rule as startPay, but collected in a KeyValueMap and returned
        // rather than reported to a listener.
        return executeRequests(startPayPath, ApiClient.getHttp(Request.Method.POST, url, params));
    }

    /**
     * 指定订单使用线下方式付款
     */
    public static ApiObservable<ResponseProtocol> offlinePay(String orerId) {
        KeyValueMap<String, String> params = new KeyValueMap<>();
        params.put("orderId", orerId);
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, offlinePayPath);
        return ApiClient.getObserbableHttp(Request.Method.POST, url, getMemberHeaders(), params);
    }
}
