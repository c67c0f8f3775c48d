/*
 * Builds and queues the HTTP calls for on-call repair orders. createOrder spreads an
 * OncallRepairPostDTO over three maps: plain string fields, a body map holding the concerns
 * object, and a file map holding the photos as multipart parts. It hands them with the listener to
 * ApiClient.getHttp and queues the request under CREATE_ORDER_PATH. getOrderDetail instead returns
 * an ApiObservable for a single GET request, so its caller subscribes rather than passing a
 * listener.
 */
package com.dorlenor.gateway.api;

import android.graphics.Bitmap;

import com.dorlenor.gateway.bean.OncallRepairPostDTO;
import com.dorlenor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.toolbox.MultipartContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OnCallRepairApi extends BaseApi {
    private static final String BASE_PATH = "/api/member/myOncallRepair";
    /**
     * Resolves to "/api/member/myOncallRepair/createOrder". ORDER_DETAIL_PATH ends in a slash so
     * that an order id can be appended directly.
     */
    public static final String CREATE_ORDER_PATH = String.format(Locale.getDefault(), "%s%s", BASE_PATH, "/createOrder");
    public static final String ORDER_DETAIL_PATH = String.format(Locale.getDefault(), "%s%s", BASE_PATH, "/orderDetail/");

    public static void createOrder(OncallRepairPostDTO orderDTO, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // These maps are raw because they hold non-string values: the concerns object and a
        // MultipartContent array.
        Map bodyParams = new HashMap<>();
        Map fileParams = new HashMap<>();

        // memberCarId and time are always sent, even when the DTO leaves them unset. The other
        // text fields are added only when non-empty.
        params.put("memberCarId", String.valueOf(orderDTO.getMemberCarId()));
        if (orderDTO.getConcerns() != null) {
            bodyParams.put("concerns", orderDTO.getConcerns());
        }
        if (!StringUtils.isEmpty(orderDTO.getDescription())) {
            params.put("description", orderDTO.getDescription());
        }
        if (!StringUtils.isEmpty(orderDTO.getMobile())) {
            params.put("mobile", orderDTO.getMobile());
        }
        if (!StringUtils.isEmpty(orderDTO.getProvince())) {
            params.put("province", orderDTO.getProvince());
        }
        if (!StringUtils.isEmpty(orderDTO.getCity())) {
            params.put("city", orderDTO.getCity());
        }
        if (!StringUtils.isEmpty(orderDTO.getDistrict())) {
            params.put("district", orderDTO.getDistrict());
        }
        if (!StringUtils.isEmpty(orderDTO.getAddress())) {
            params.put("address", orderDTO.getAddress());
        }
        if (!StringUtils.isEmpty(orderDTO.getDate())) {
            params.put("date", orderDTO.getDate());
        }
        params.put("time", String.valueOf(orderDTO.getTime()));

        // Each path is loaded synchronously at a 480 by 800 target size, so this method blocks the
        // calling thread until every image is decoded.
        List<String> images = orderDTO.getImages();
        if (images != null) {
            List<Bitmap> list = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                list.add(ImageLoader.getInstance().loadImageSync(images.get(i), new ImageSize(480, 800)));
            }
            // When toMultipartContents returns null, no images part is added and the order goes
            // out without photos.
            MultipartContent[] contents = toMultipartContents(list, "images");
            if (contents != null) {
                fileParams.put("images", contents);
            }
        }

        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, CREATE_ORDER_PATH);
        Request request = ApiClient.getHttp(Request.Method.POST, url, params, bodyParams, fileParams, listener);
        addRequest(request, CREATE_ORDER_PATH, false);
    }

    /**
     * For example, orderId 42 gives apiBaseUrl + "/api/member/myOncallRepair/orderDetail/42". The
     * request carries defaultKeyValues and no listener.
     */
    public static ApiObservable getOrderDetail(Integer orderId) {
        // %d formats in Locale.US, so the id is always written with ASCII digits.
        String url = String.format(Locale.US, "%s%s%d", apiBaseUrl, ORDER_DETAIL_PATH, orderId);
        Request request = ApiClient.getHttp(Request.Method.GET, url, defaultKeyValues);
        return executeRequests(ORDER_DETAIL_PATH, new Request[]{request});
    }
}
