/*
 * Builds requests for the on-call car wash service: info, create, paged list and detail. The first
 * three build a GET or POST with string parameters, queue it through addRequest keyed by its path,
 * and report to the listener. getDetail instead returns an observable sent with member headers.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.OnCallWashDTO;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OnCallWashApi extends BaseApi {
    protected static final String CREATE_PATH = "/api/oncallwash/create";
    protected static final String LIST_PATH = "/api/oncallwash/list";
    protected static final String DETAIL_PATH = "/api/oncallwash/detail/";
    protected static final String INFO_PATH = "/api/oncallwash/info";

    public static void getInfo(Integer addressId, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // The URL is apiBaseUrl followed directly by the path, with no separator added. apiBaseUrl must
        // therefore not end with a slash.
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, INFO_PATH);
        // Only a positive id is sent; zero or a negative value queries without it. The id is
        // unboxed here, so it must not be null.
        if (addressId > 0) {
            params.put("orderId", String.valueOf(addressId));
        }
        Request request = ApiClient.getHttp(Request.Method.GET, url, listener, params);
        addRequest(request, INFO_PATH, false);
    }

    /**
     * 创建上门洗车订单
     */
    public static void create(OnCallWashDTO dto, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, CREATE_PATH);
        // String concatenation turns a null blockId or time into the text "null", and isInternal
        // into "true" or "false".
        params.put("blockId", "" + dto.getBlockId());
        params.put("addressDetail", dto.getAddressDetail());
        params.put("mobile", dto.getMobile());
        params.put("plate", dto.getPlate());
        params.put("isInternal", "" + dto.isInternal());
        params.put("date", dto.getDate());
        params.put("time", "" + dto.getTime());
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, params), CREATE_PATH, false);
    }

    public static void list(int page, HttpTools.HttpListener listener) {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("page", page + "");
        // The page size is fixed at 15. For example, page 2 sends page "2" and pageSize "15".
        pairs.put("pageSize", "15");
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, LIST_PATH);
        Request request = ApiClient.getHttp(Request.Method.GET, url, listener, pairs);
        // The list request passes true here, where the other queued requests pass false.
        addRequest(request, LIST_PATH, true);
    }

    /**
     * 洗车美容单记录检索详情
     */
    public static ApiObservable<ResponseProtocol> getDetail(Integer orderId) {
        // For example, orderId 7 gives apiBaseUrl + "/api/oncallwash/detail/7"; a null id becomes
        // "detail/null".
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, DETAIL_PATH, String.valueOf(orderId));
        return ApiClient.getObserbableHttp(Request.Method.GET, url, getMemberHeaders(), null);
    }
}
