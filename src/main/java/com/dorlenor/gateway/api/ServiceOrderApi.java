/*
 * Lists the member's service orders page by page and fetches one order's detail. Both methods
 * build the URL from apiBaseUrl and pass a request to addRequest tagged with that full URL;
 * prepare has an empty body.
 */
package com.dorlenor.gateway.api;

import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServiceOrderApi extends BaseApi {

    /**
     * cby门店
     */
    public static final String cityStorePath = "/api/store/cbystore/byCity";

    /**
     * 我的订单
     */
    public static final String searchServiceOrdersPath = "/api/member/myOrder/searchServiceOrders";

    /**
     * 订单详情
     */
    public static final String orderDetailPath = "/api/member/myOncallMaintain/orderDetail/";

    public static void prepare(HttpTools.HttpListener httpListener) {

    }

    public static void searchServiceOrders(Integer queryType, String status, int page, HttpTools.HttpListener httpListener) {
        Map<String, String> parameters = new HashMap<>();
        // Both extra segments depend only on queryType: with queryType 2 and status "done" the URL
        // ends in /searchServiceOrders/2/done, and with a null queryType it ends at
        // /searchServiceOrders.
        String queryTypeStr = (queryType == null) ? "" : String.format("/%s", queryType);
        String statusStr = (queryType == null) ? "" : String.format("/%s", status);
        String url = String.format("%s%s", apiBaseUrl, searchServiceOrdersPath);
        url += String.format(Locale.getDefault(), "%s%s", queryTypeStr, statusStr);

        parameters.put("page", String.valueOf(page));
        // The page size is fixed at 15 per request.
        parameters.put("pageSize", String.valueOf(15));

        Request request = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                parameters);

        addRequest(request, url, false);
    }

    public static void getOrderDetail(Integer id, HttpTools.HttpListener httpListener) {
        // The id is appended with %d under Locale.US, e.g. 88 gives
        // .../myOncallMaintain/orderDetail/88, and the shared empty defaultParams serves as the
        // parameter map.
        String url = String.format(Locale.US, "%s%s%d", apiBaseUrl, orderDetailPath, id);

        Request request = http.getHttp(
                Request.Method.GET,
                url,
                httpListener,
                defaultParams);

        addRequest(request, url, false);
    }
}
