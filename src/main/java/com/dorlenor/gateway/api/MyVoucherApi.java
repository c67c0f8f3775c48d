/*
 * Builds the member's voucher requests: a paged voucher list, one voucher's detail and a voucher's
 * usage records. Unlike the other path constants in this package, these strings already include
 * apiBaseUrl, fixed when the class is initialized, so the methods append only the id. listVouchers
 * returns the bare Volley request for the caller to submit. The other two return the ApiObservable
 * from executeRequests.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.BaseApiQuery;
import com.reactive.ApiObservable;
import com.android.volley.Request;

import java.util.Locale;
import java.util.Map;

public class MyVoucherApi extends BaseApi {
    private static final String voucherPath = "/api/member/myVoucher";
    public static final String voucherListPath = String.format(Locale.getDefault(),"%s%s%s",apiBaseUrl,voucherPath,"/list");

    private static final String voucherDetailPath = String.format(Locale.getDefault(),"%s%s%s",apiBaseUrl,voucherPath,"/detail/");
    private static final String voucherUseRecordsPath = String.format(Locale.getDefault(),"%s%s%s",apiBaseUrl,voucherPath,"/useRecords/");

    public static Request listVouchers(BaseApiQuery baseApiQuery) {
        Map<String,String> param = toStringMap(baseApiQuery);
        // Nothing is queued here; the caller must submit the returned request itself.
        Request request = ApiClient.getHttp(Request.Method.GET,voucherListPath,null,param);
        return request;
    }

    public static ApiObservable getVoucherDetail(Integer voucherId) {
        // Voucher 3 gives apiBaseUrl + "/api/member/myVoucher/detail/3"; usage records build their
        // URL the same way.
        String url = String.format(Locale.US,"%s%d",voucherDetailPath,voucherId);
        Request request = ApiClient.getHttp(Request.Method.GET,url,null,defaultParams);
        return executeRequests(voucherDetailPath,false,request);
    }

    public static ApiObservable listVoucherUseRecords(Integer voucherId,BaseApiQuery baseApiQuery) {
        Map<String,String> param = toStringMap(baseApiQuery);
        String url=  String.format(Locale.US,"%s%d",voucherUseRecordsPath,voucherId);
        Request request = ApiClient.getHttp(Request.Method.GET,url,null,param);
        return executeRequests(voucherUseRecordsPath,false,request);
    }
}
