package com.dorlenor.gateway.api;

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

/**
 * On-call maintenance orders. The detail and cancel paths end in "/" so that the order id can be
 * appended.
 */
public class OncallMaintainApi extends BaseApi {
    public static final String oncallMaintainPath = "/api/member/myOncallMaintain";
    public static final String createOrderPath = String.format(Locale.getDefault(),"%s%s",oncallMaintainPath,"/createOrder");
    public static final String oncallOrderDetailPath = String.format(Locale.getDefault(),"%s%s",oncallMaintainPath,"/orderDetail/");
    public static final String cancelOncallOrderPath = String.format(Locale.getDefault(),"%s%s",oncallMaintainPath,"/cancelOrder/");

    public static void createOncallOrder(OncallMaintainPostDTO oncallMaintainPostDTO, HttpTools.HttpListener httpListener) {
        Map<String,String> params = new HashMap<>();
        Map<String, String[]> arrayParams = new HashMap<>();
        // Both id arrays must not be null. An empty array is sent as a single empty string so that
        // the key is still present in the request.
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

        // Free-text contact and address fields go through encodeValue; the ids and the date and
        // time fields do not.
        params.put("mobile", encodeValue(oncallMaintainPostDTO.getMobile()));
        params.put("province", encodeValue(oncallMaintainPostDTO.getProvince()));
        params.put("city", encodeValue(oncallMaintainPostDTO.getCity()));
        params.put("district", encodeValue(oncallMaintainPostDTO.getDistrict()));
        params.put("address", encodeValue(oncallMaintainPostDTO.getAddress()));

        params.put("dealerStoreId", String.valueOf(oncallMaintainPostDTO.getDealerStoreId()));
        params.put("date", String.valueOf(oncallMaintainPostDTO.getDate()));
        params.put("time", String.valueOf(oncallMaintainPostDTO.getTime()));
        // timeType and technicianId are sent only when present.
        if (!StringUtils.isEmpty(oncallMaintainPostDTO.getTimeType())) {
            params.put("timeType", oncallMaintainPostDTO.getTimeType());
        }
        if (null != oncallMaintainPostDTO.getTechnicianId()) {
            params.put("technicianId", String.valueOf(oncallMaintainPostDTO.getTechnicianId()));
        }
        String url = String.format(Locale.getDefault(),"%s%s",apiBaseUrl,createOrderPath);

        Request request = ApiClient.getHttp(Request.Method.POST,url,httpListener,params,arrayParams);

        addRequest(request,createOrderPath,false);

    }

    public static ApiObservable getOncallOrderDetail(Integer orderId) {
        String url = String.format(Locale.getDefault(),"%s%s%d",apiBaseUrl,oncallOrderDetailPath,orderId);
        Request request = ApiClient.getHttp(Request.Method.GET,url,defaultKeyValues);
        return executeRequests(oncallOrderDetailPath,request);
    }

    public static ApiObservable<ResponseProtocol> cancelOncallOrder(Integer orderId,String reason) {
        KeyValueMap<String,String> keyValueMap = new KeyValueMap<>();
        keyValueMap.put("reason",reason);
        String  url = String.format(Locale.getDefault(),"%s%s%d",apiBaseUrl,cancelOncallOrderPath,orderId);
        // The cancel reason is sent with GET, as a query key, together with the member headers.
        return ApiClient.getObserbableHttp(Request.Method.GET,url,getMemberHeaders(), keyValueMap);
    }
}
