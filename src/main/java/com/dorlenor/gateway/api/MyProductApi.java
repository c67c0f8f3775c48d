/*
 * Sends product-order requests: creating an order from a list of items, reading an order's detail
 * and cancelling an order with a reason. createProductOrder submits through addRequest with a
 * listener. The detail and cancel methods pass no listener and return the ApiObservable from
 * executeRequests. Order ids are appended to the slash-terminated paths with Locale.US, so order 8
 * gives apiBaseUrl + "/api/member/myProduct/orderDetail/8".
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.OrderProItemDto;
import com.dorlenor.gateway.bean.ProductOrderAdditionalPostDTO;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyProductApi extends BaseApi {
    public static final String createProductOrderPath = "/api/member/myProduct/createOrder";
    public static  final String productOrderDetailPath = "/api/member/myProduct/orderDetail/";

    public static final String cancelProductOrderPath = "/api/member/myProduct/cancelOrder/";

    public static void createProductOrder(List<OrderProItemDto> orderProItemDTOs, String productType,
                                          ProductOrderAdditionalPostDTO additionalPostDTO, HttpTools.HttpListener httpListener) {
        Map<String,String[]> multiMap = new HashMap<>();
        String url = String.format(Locale.getDefault(),"%s%s",apiBaseUrl,createProductOrderPath);
        // A null or empty list leaves out all three array parameters, and only the scalar fields
        // are sent.
        if (orderProItemDTOs != null && !orderProItemDTOs.isEmpty()) {
            // The three arrays are parallel, one slot per item: items (pId 3, skuId 0, num 2) and
            // (pId 5, skuId 9, num 1) give productIds ["3","5"], skuIds ["","9"] and amounts
            // ["2","1"].
            String[] productIds = new String[orderProItemDTOs.size()];
            String[] skuIds = new String[orderProItemDTOs.size()];
            String[] amounts = new String[orderProItemDTOs.size()];
            for (int i = 0; i < orderProItemDTOs.size(); i++) {
                OrderProItemDto orderProItemDTO = orderProItemDTOs.get(i);
                productIds[i] = orderProItemDTO.getpId() + "";
                // A skuId of 0 is sent as an empty string, so every slot is filled and the arrays
                // stay aligned by index.
                if (orderProItemDTO.getSkuId() == 0) {
                    skuIds[i] = "";
                } else {
                    skuIds[i] = orderProItemDTO.getSkuId() + "";
                }
                amounts[i] = orderProItemDTO.getNum() + "";
            }

            multiMap.put("productIds", productIds);
            multiMap.put("skuIds", skuIds);
            multiMap.put("amounts", amounts);
        }

        Map<String,String> param = toStringMap(additionalPostDTO);
        // It is put after toStringMap, so it overrides any productType key taken from the DTO.
        param.put("productType", productType);
        Request request = ApiClient.getHttpAdditional(Request.Method.POST,url,httpListener,param,multiMap);
        addRequest(request,createProductOrderPath,false);
    }

    public static ApiObservable getProductOrderDetail(int orderId) {
        String url = String.format(Locale.US,"%s%s%d", apiBaseUrl,productOrderDetailPath,orderId);
        Request request = ApiClient.getHttp(Request.Method.GET,url,null,defaultParams);
        return executeRequests(productOrderDetailPath,false,request);
    }

    public static ApiObservable<ResponseProtocol> cancelProductOrder(int orderId,String reason) {
        Map<String,String> param = new HashMap<>();
        // The reason is sent as a POST form field; the order id goes only into the path.
        param.put("reason",reason);
        String url = String.format(Locale.US,"%s%s%d",apiBaseUrl,cancelProductOrderPath,orderId);
        Request request = ApiClient.getHttp(Request.Method.POST,url,null,param);
        return executeRequests(productOrderDetailPath,false,request);
    }
}
