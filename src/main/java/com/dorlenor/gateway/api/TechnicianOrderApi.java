/*
 * Covers the technician's order workflow: creating an order and a car, listing current, finished
 * and canceled orders, reading detail and cancelling. It also starts and finishes service,
 * confirms payments, edits items and adds or changes price adjustments. Each method builds a
 * parameter map and forms the URL from apiBaseUrl or buildUrl plus a path constant. It hands a
 * Volley request to BaseApi.addRequest, so each call carries the member and technician headers and
 * reports through the supplied listener. Depending on the endpoint, the order id goes in the path,
 * the body or both.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.gateway.bean.oncalltechnician.CustomServiceItemPostDTO;
import com.dorlenor.gateway.bean.oncalltechnician.OncallServiceEditDTO;
import com.dorlenor.util.StringUtils;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TechnicianOrderApi extends BaseApi {

    /**
     * Static fields initialize in textual order, so this must stay above the paths that read it;
     * declared below them, those paths would begin with "null".
     */
    private static String technicianBasePath = "/technicianApi/technician";

    /**
     * The single %s format just copies the string, giving
     * /api/member/myOncallMaintain/createOrderByTechnician.
     */
    public static final String createOrderPath = String.format(Locale.getDefault(), "%s", "/api/member/myOncallMaintain/createOrderByTechnician");

    /**
     * Joined from two pieces, it resolves to /api/member/myCar/createByTechnician.
     */
    public static String createCarPath = String.format(Locale.getDefault(), "%s%s", "/api/member", "/myCar/createByTechnician");

    /**
     * 获取未完成订单列表
     */
    public static String currentOrdersPath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/orders/current");

    /**
     * 获取已取消订单列表
     */
    public static String canceledOrdersPath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/orders/canceled");

    /**
     * 获取已完成订单列表
     */
    public static String finishedOrdersPath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/orders/finished");

    /**
     * 获取订单详情
     */
    public static String orderDetailPath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/orderDetail/");

    /**
     * 取消订单
     */
    public static String cancelOrderPath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/order/cancelOrder");

    /**
     * 开始服务
     */
    public static String startServePath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/order/startServe/");

    /**
     * 完成服务
     */
    public static String finishServePath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/order/finishServe/");

    /**
     * 手动确认线上支付收款
     */
    public static String confirmOnlinePaymentPath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/order/confirmOnlinePayment/");

    /**
     * 手动确认线下收款
     */
    public static String confirmOfflinePaymentPath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/order/confirmOfflinePayment/");

    /**
     * 编辑订单
     */
    public static String editOrderPath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/order/edit/");

    /**
     * 添加一笔调价
     */
    public static String addAdjustPricePath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/order/addAdjustPrice");

    /**
     * 修改一笔调价
     */
    public static String setAdjustPricePath = String.format(Locale.getDefault(), "%s%s", technicianBasePath, "/order/setAdjustPrice");

    /**
     * The query bean's public getters become the GET parameters through toStringMap; if reflection
     * fails, the shared defaultParams is sent instead, which carries no filter values of its own.
     */
    public static void getCurrentOrders(BaseApiQuery search, HttpTools.HttpListener httpListener) {
        Map<String, String> params = toStringMap(
                search
        );

        // buildUrl reads the current AppSettings URL on each call.
        String url = buildUrl(currentOrdersPath);

        Request request = http.getHttp(
                Request.Method.GET,
                url,
                httpListener,
                params
        );

        // Tagged with the path constant rather than the full URL, so every current-orders request
        // shares one tag.
        addRequest(request, currentOrdersPath, false);
    }

    public static void createOrder(String plate, String vin, String distance, HttpTools.HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceType", String.valueOf(3));
        params.put("plate", plate);
        params.put("kilometers", distance);
        params.put("vin", vin);
        // getMemInfo must return non-null, since its mobile is read below; the order's mobile
        // comes from the stored member info, not from a parameter.
        MemInfo memInfo = AppSettings.getInstance().getMemInfo();

        Integer technicianId = AppSettings.getInstance().getTechnicianId();
        // With no stored technician id the value sent is -1: null becomes "-1", while 7 becomes
        // "7".
        int i = technicianId != null ? technicianId : -1;
        params.put("technicianId", Integer.valueOf(i).toString());
        params.put("mobile", memInfo.getMobile());

        // Built from apiBaseUrl, which is fixed at class load, unlike the buildUrl calls elsewhere
        // in this class.
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, createOrderPath);

        Request request = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                params
        );

        addRequest(request, createOrderPath, false);
    }

    public static void createCar(String mobile, String plate,
                                 int seriesId, int styleId,
                                 String boughtAt,
                                 HttpTools.HttpListener httpListener) {
        // Values go as given: boughtAt passes through unparsed, and seriesId and styleId become
        // decimal strings.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("plate", plate);
        params.put("seriesId", String.valueOf(seriesId));
        params.put("styleId", String.valueOf(styleId));
        params.put("boughtAt", boughtAt);

        String url = buildUrl(createCarPath);

        Request request = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                params
        );

        addRequest(request, finishedOrdersPath, false);
    }

    /**
     * Works like getCurrentOrders, with the bean's getters as parameters, against the
     * finished-orders path.
     */
    public static void getFinishedOrders(BaseApiQuery search, HttpTools.HttpListener httpListener) {
        Map<String, String> params = toStringMap(
                search
        );

        String url = buildUrl(finishedOrdersPath);

        Request request = http.getHttp(
                Request.Method.GET,
                url,
                httpListener,
                params
        );

        addRequest(request, finishedOrdersPath, false);
    }

    /**
     * Works like getCurrentOrders, with the bean's getters as parameters, against the
     * canceled-orders path.
     */
    public static void getCanceledOrders(BaseApiQuery search, HttpTools.HttpListener httpListener) {
        Map<String, String> params = toStringMap(
                search
        );

        String url = buildUrl(canceledOrdersPath);

        Request request = http.getHttp(
                Request.Method.GET,
                url,
                httpListener,
                params
        );

        addRequest(request, canceledOrdersPath, false);
    }

    public static void confirmOnlinePayment(int orderId, HttpTools.HttpListener httpListner) {
        // The id is sent twice, as the last path segment and as the orderId parameter: orderId 42
        // posts to .../order/confirmOnlinePayment/42 with orderId=42.
        String url = buildUrl(confirmOnlinePaymentPath);

        url = String.format(Locale.US, "%s%d", url, orderId);

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");

        Request req = http.getHttp(
                Request.Method.POST,
                url,
                httpListner,
                params
        );

        addRequest(req, confirmOnlinePaymentPath, false);
    }

    /**
     * Places orderId in both the path and the body, as confirmOnlinePayment does, against the
     * offline-payment path.
     */
    public static void confirmOfflinePayment(int orderId, HttpTools.HttpListener httpListner) {
        String url = buildUrl(confirmOfflinePaymentPath);

        url = String.format(Locale.US, "%s%d", url, orderId);

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");

        Request req = http.getHttp(
                Request.Method.POST,
                url,
                httpListner,
                params
        );

        addRequest(req, confirmOfflinePaymentPath, false);
    }

    public static void getOrderDetail(Integer orderId, HttpTools.HttpListener httpListner) {
        // The id goes only in the path, formatted with Locale.US %d, and the body is the shared
        // empty defaultParams.
        String url = buildUrl(orderDetailPath);

        url = String.format(Locale.US, "%s%d", url, orderId);

        Request req = http.getHttp(
                Request.Method.GET,
                url,
                httpListner,
                defaultParams
        );

        addRequest(req, orderDetailPath, false);
    }

    /**
     * Unlike the other order actions, the id goes only in the body; the URL is cancelOrderPath
     * with nothing appended.
     */
    public static void cancelOrder(Integer orderId, HttpTools.HttpListener httpListner) {
        Map<String, String> paramters = new HashMap<>();
        paramters.put("orderId", String.valueOf(orderId));
        Request req = http.getHttp(
                Request.Method.POST,
                buildUrl(cancelOrderPath),
                httpListner,
                paramters
        );

        addRequest(req, cancelOrderPath, false);
    }

    public static void startServe(Integer orderId, String vin, String distance, HttpTools.HttpListener httpListener) {
        String url = buildUrl(startServePath);

        // orderId is both the last path segment and a body parameter, and vin and kilometrage join
        // it in the body.
        url = String.format(Locale.US, "%s%d", url, orderId);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("orderId", String.valueOf(orderId));

        // vin is included only when StringUtils.isEmpty reports it non-empty, while kilometrage is
        // always put, even when distance is null.
        if (!StringUtils.isEmpty(vin)) {
            parameters.put("vin", vin);
        }

        parameters.put("kilometrage", distance);

        Request req = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                parameters
        );

        addRequest(req, startServePath, false);
    }

    public static void finishServe(Integer orderId, HttpTools.HttpListener httpListner) {
        // No body parameters are sent; the order is identified only by the path, e.g.
        // .../order/finishServe/42.
        String url = buildUrl(finishServePath);

        url = String.format(Locale.US, "%s%d", url, orderId);

        Request req = http.getHttp(
                Request.Method.POST,
                url,
                httpListner,
                defaultParams
        );

        addRequest(req, finishServePath, false);
    }

    /**
     * edit and its getCustomServiceItems result must be non-null, since both are dereferenced
     * here.
     */
    public static void editOrder(int orderId, OncallServiceEditDTO edit, HttpTools.HttpListener httpListener) {

        Map<String, String> parameters = new HashMap<>();
        Map<String, String[]> arrayParameters = new HashMap<>();

        // Item and part ids go as array parameters through the extra map that getHttp takes
        // alongside the plain one.
        arrayParameters.put("serviceItemIds", edit.getServiceItemIds());
        arrayParameters.put("servicePartIds", edit.getServicePartIds());

        if (edit != null && edit.getCustomServiceItems().length > 0) {
            CustomServiceItemPostDTO[] items = edit.getCustomServiceItems();
            for (int i = 0; i < items.length; i++) {
                CustomServiceItemPostDTO item = items[i];
                // Custom items are flattened with a 1-based index: two items yield
                // customServiceItem1.name, customServiceItem1.price, customServiceItem2.name and
                // customServiceItem2.price.
                parameters.put("customServiceItem" + (i + 1) + ".name", item.getName());
                parameters.put("customServiceItem" + (i + 1) + ".price", item.getPrice() + "");
            }
        }

        String url = buildUrl(editOrderPath);

        url = String.format(Locale.US, "%s%d", url, orderId);

        Request request = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                parameters, arrayParameters
        );

        addRequest(request, editOrderPath, false);
    }

    /**
     * price becomes text by double concatenation, so 12.5 gives "12.5", 10 gives "10.0", and
     * values from ten million up use exponent form such as "1.0E7". The order id goes in the body
     * only, with the reason text as given.
     */
    public static void addAdjustPrice(int orderId, double price, String comment, HttpTools.HttpListener httpListener) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId + "");
        parameters.put("adjustPrice", price + "");
        parameters.put("reason", comment);

        Request request = http.getHttp(
                Request.Method.POST,
                buildUrl(addAdjustPricePath),
                httpListener,
                parameters
        );

        addRequest(request, addAdjustPricePath, false);
    }

    /**
     * Changes an existing adjustment identified by orderPriceItemId rather than by order, with the
     * same double-to-text conversion as addAdjustPrice.
     */
    public static void setAdjustPrice(int orderPriceItemId, double adjustPrice, String comment, HttpTools.HttpListener httpListener) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("orderPriceItemId", orderPriceItemId + "");
        parameters.put("adjustPrice", adjustPrice + "");
        parameters.put("reason", comment);

        Request request = http.getHttp(
                Request.Method.POST,
                buildUrl(setAdjustPricePath),
                httpListener,
                parameters
        );

        addRequest(request, setAdjustPricePath, false);
    }
}
