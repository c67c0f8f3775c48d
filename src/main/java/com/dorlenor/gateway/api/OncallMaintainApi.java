/*
 * Sends the on-call maintenance requests: loading service packages, loading parts by group, the
 * init call for a car number, and creating, reading and cancelling an on-call order. The
 * listener-based methods build the request with ApiClient.getHttp and submit it through
 * addRequest, tagged with their path constant. getOncallOrderDetail returns the ApiObservable from
 * executeRequests. cancelOncallOrder gets its observable straight from ApiClient, with the member
 * headers. Paths come from two bases: "/api/misc/oncallmaintain" for the package, parts and init
 * calls, and "/api/member/myOncallMaintain" for orders.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.OncallMaintainPostDTO;
import com.dorlenor.util.StringUtils;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;
import com.norvivia.toolbox.KeyValueMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OncallMaintainApi extends BaseApi {
    private static final String MAINTAIN_BASE_PATH = "/api/misc/oncallmaintain";
    public static final String ALL_ITEMS_PATH = String.format(Locale.getDefault(), "%s%s", MAINTAIN_BASE_PATH, "/service/allItems");
    public static final String PARTS_BY_GROUP_PATH = String.format(Locale.getDefault(), "%s%s", MAINTAIN_BASE_PATH, "/service/partsByGroupId/");
    public static final String INIT_PATH = String.format(Locale.getDefault(), "%s%s", MAINTAIN_BASE_PATH, "/init/");
    public static final String oncallMaintainPath = "/api/member/myOncallMaintain";
    public static final String createOrderPath = String.format(Locale.getDefault(),"%s%s",oncallMaintainPath,"/createOrder");
    public static final String oncallOrderDetailPath = String.format(Locale.getDefault(),"%s%s",oncallMaintainPath,"/orderDetail/");
    public static final String cancelOncallOrderPath = String.format(Locale.getDefault(),"%s%s",oncallMaintainPath,"/cancelOrder/");

    public static void createOncallOrder(OncallMaintainPostDTO oncallMaintainPostDTO, HttpTools.HttpListener httpListener) {
        Map<String,String> params = new HashMap<>();
        Map<String, String[]> arrayParams = new HashMap<>();
        // Both id arrays must be non-null. An empty array is replaced by a single empty string so
        // the key is still sent. Otherwise toIdArrayMap builds the entry, and the map it returns
        // for item ids is the one the part ids are added to.
        if (oncallMaintainPostDTO.getServiceItemIds().length > 0) {
            arrayParams = toIdArrayMap("serviceItemIds",oncallMaintainPostDTO.getServiceItemIds());
        } else {
            arrayParams.put("serviceItemIds", new String[]{""});
        }

        if (oncallMaintainPostDTO.getServicePartIds().length > 0) {
            arrayParams.putAll(toIdArrayMap("servicePartIds",oncallMaintainPostDTO.getServicePartIds()));
        } else {
            arrayParams.put("servicePartIds", new String[]{""});
        }
        params.put("serviceType", String.valueOf(oncallMaintainPostDTO.getServiceType()));
        params.put("memberCarId" , String.valueOf(oncallMaintainPostDTO.getMemberCarId()));

        // Contact and address fields pass through encodeValue first; the ids, date and time are
        // sent as String.valueOf text.
        params.put("mobile", encodeValue(oncallMaintainPostDTO.getMobile()));
        params.put("province", encodeValue(oncallMaintainPostDTO.getProvince()));
        params.put("city", encodeValue(oncallMaintainPostDTO.getCity()));
        params.put("district", encodeValue(oncallMaintainPostDTO.getDistrict()));
        params.put("address", encodeValue(oncallMaintainPostDTO.getAddress()));

        params.put("dealerStoreId", String.valueOf(oncallMaintainPostDTO.getDealerStoreId()));
        params.put("date", String.valueOf(oncallMaintainPostDTO.getDate()));
        params.put("time", String.valueOf(oncallMaintainPostDTO.getTime()));
        // timeType is sent only when non-empty and technicianId only when non-null; all other
        // fields are always present.
        if (!StringUtils.isEmpty(oncallMaintainPostDTO.getTimeType())) {
            params.put("timeType", oncallMaintainPostDTO.getTimeType());
        }
        if (null != oncallMaintainPostDTO.getTechnicianId()) {
            params.put("technicianId", String.valueOf(oncallMaintainPostDTO.getTechnicianId()));
        }
        String url = String.format(Locale.getDefault(),"%s%s",apiBaseUrl,createOrderPath);

        // This getHttp overload takes the scalar map and the array map together, so both go into
        // one POST.
        Request request = ApiClient.getHttp(Request.Method.POST,url,httpListener,params,arrayParams);

        addRequest(request,createOrderPath,false);

    }

    public static ApiObservable getOncallOrderDetail(Integer orderId) {
        String url = String.format(Locale.US,"%s%s%d",apiBaseUrl,oncallOrderDetailPath,orderId);
        // The form is defaultKeyValues; order 21 gives apiBaseUrl +
        // "/api/member/myOncallMaintain/orderDetail/21".
        Request request = ApiClient.getHttp(Request.Method.GET,url,defaultKeyValues);
        return executeRequests(oncallOrderDetailPath,request);
    }

    public static ApiObservable<ResponseProtocol> cancelOncallOrder(Integer orderId,String reason) {
        KeyValueMap<String,String> keyValueMap = new KeyValueMap<>();
        keyValueMap.put("reason",reason);
        String  url = String.format(Locale.US,"%s%s%d",apiBaseUrl,cancelOncallOrderPath,orderId);
        // Sent as a GET with the reason in the key-value map and the member headers attached; no
        // addRequest tag or executeRequests step is involved.
        return ApiClient.getObserbableHttp(Request.Method.GET,url,getMemberHeaders(), keyValueMap);
    }

    /**
     * 所有保养套餐
     */
    public static void getAllItems(BaseApiQuery query, HttpTools.HttpListener listener) {
        // The query object becomes the POST form through toStringMap.
        Map<String, String> params = toStringMap(query);
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, ALL_ITEMS_PATH);
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, params), ALL_ITEMS_PATH, false);
    }

    public static void getPartsByGroup(Integer groupId, HttpTools.HttpListener listener) {
        // %d formats the Integer in Locale.US, so the digits are always ASCII. A null groupId
        // becomes "null".
        String url = String.format(Locale.US, "%s%s%d", apiBaseUrl, PARTS_BY_GROUP_PATH, groupId);
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, defaultParams), PARTS_BY_GROUP_PATH, false);
    }

    public static void init(String carNo, HttpTools.HttpListener listener) {
        // The car number is appended as given after "/init/", so "A12345" gives apiBaseUrl +
        // "/api/misc/oncallmaintain/init/A12345".
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, INIT_PATH, carNo);
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, defaultParams), INIT_PATH, false);
    }
}
