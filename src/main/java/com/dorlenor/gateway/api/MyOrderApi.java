/*
 * Sends the member's order requests: paged lists of service orders and of product orders, and a
 * comment on an on-call repair order. The list methods turn a BaseApiQuery into a string map with
 * toStringMap, issue a GET and submit it through addRequest for a listener. commentOncallOrder
 * instead builds a key-value form from the DTO and returns the ApiObservable from executeRequests.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.OncallRepairCommentPostDTO;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.toolbox.KeyValueMap;

import java.util.Locale;
import java.util.Map;

public class MyOrderApi extends BaseApi {
    private static final String orderPath ="/api/member/myOrder";
    public static final String serviceOrdersPath = String.format(Locale.getDefault(),"%s%s",orderPath,"/serviceOrders");
    public static final String productOrdersPath = String.format(Locale.getDefault(),"%s%s",orderPath,"/productOrders");

    /**
     * Ends with a slash so the order id can be appended: order 15 gives
     * "/api/member/myOrder/commentOrder/15".
     */
    public static final String commentOrderPath = String.format(Locale.getDefault(),"%s%s",orderPath,"/commentOrder/");

    public static void listServiceOrders(BaseApiQuery baseApiQuery, HttpTools.HttpListener httpListener) {
        Map<String,String> param = toStringMap(baseApiQuery);
        String url = String.format(Locale.getDefault(),"%s%s",apiBaseUrl,serviceOrdersPath);
        Request request = ApiClient.getHttp(Request.Method.GET,url,httpListener,param);
        addRequest(request,serviceOrdersPath,false);
    }

    public static void listProductOrders(BaseApiQuery baseApiQuery, HttpTools.HttpListener httpListener) {
        Map<String ,String> param = toStringMap(baseApiQuery);
        String url = String.format(Locale.getDefault(),"%s%s",apiBaseUrl,productOrdersPath);
        Request request = ApiClient.getHttp(Request.Method.GET,url,httpListener,param);
        addRequest(request,productOrdersPath,false);
    }

    public static ApiObservable commentOncallOrder(OncallRepairCommentPostDTO dto,Integer orderId) {
        KeyValueMap<String,String> keyValueMap = toKeyValueMap(dto);
        String url = String.format(Locale.US,"%s%s%d",apiBaseUrl,commentOrderPath,orderId);
        // No listener is attached; the caller gets the result by subscribing to the returned
        // observable.
        Request request = ApiClient.getHttp(Request.Method.POST,url,keyValueMap);
        return executeRequests(commentOrderPath,request);
    }
}
