/*
 * Reads a product's detail and sends a list of order items for a promotion lookup or order
 * preparation. Both list calls turn the items into three parallel arrays (productIds, skuIds,
 * amounts), where index i always describes item i, and post them through getHttpAdditional. A null
 * or empty list sends no arrays.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.OrderProItemDto;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProductApi extends BaseApi {

    public static final String productDetailPath = "/api/product/detail/";
    public static final String promotionsOnOrderPath = "/api/product/promotions/onOrder";
    public static final String prepareOrderPath = "/api/product/prepareOrder";

    public static void getProductDetail(int pId, HttpTools.HttpListener listener) {
        // The id is appended right after the trailing slash, so pId 42 gives apiBaseUrl +
        // "/api/product/detail/42". The request tag is the path without the id.
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, productDetailPath, pId);
        addRequest(ApiClient.getHttp(Request.Method.GET, url, listener, null), productDetailPath, false);
    }

    public static void getPromotionsOnOrder(List<OrderProItemDto> items, HttpTools.HttpListener listener) {
        Map<String, String[]> mutiParams = new HashMap<>();
        if (items != null && !items.isEmpty()) {
            String[] pIds = new String[items.size()];
            String[] skuIds = new String[items.size()];
            String[] nums = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                OrderProItemDto item = items.get(i);
                pIds[i] = item.getpId() + "";
                // A zero sku id is sent as "0" here, unlike prepareOrder.
                skuIds[i] = item.getSkuId() + "";
                nums[i] = item.getNum() + "";
            }
            mutiParams.put("productIds", pIds);
            mutiParams.put("skuIds", skuIds);
            mutiParams.put("amounts", nums);
        }
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, promotionsOnOrderPath);
        addRequest(ApiClient.getHttpAdditional(Request.Method.POST, url, listener, null, mutiParams), promotionsOnOrderPath, false);
    }

    public static void prepareOrder(List<OrderProItemDto> items, HttpTools.HttpListener listener) {
        Map<String, String[]> mutiParams = new HashMap<>();
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, prepareOrderPath);
        if (items != null && !items.isEmpty()) {
            String[] pIds = new String[items.size()];
            String[] skuIds = new String[items.size()];
            String[] nums = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                OrderProItemDto item = items.get(i);
                // A zero sku id becomes an empty string so the arrays keep their length and order.
                // For example, items (p5, sku0, num2) and (p7, sku3, num1) send productIds [5,7],
                // skuIds ["",3] and amounts [2,1].
                if (item.getSkuId() == 0) {
                    skuIds[i] = "";
                } else {
                    skuIds[i] = item.getSkuId() + "";
                }

                pIds[i] = item.getpId() + "";
                nums[i] = item.getNum() + "";
            }
            mutiParams.put("productIds", pIds);
            mutiParams.put("skuIds", skuIds);
            mutiParams.put("amounts", nums);
        }
        addRequest(ApiClient.getHttpAdditional(Request.Method.POST, url, listener, null, mutiParams), prepareOrderPath, false);
    }
}
