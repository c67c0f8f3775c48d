/*
 * Drives voucher checking for a technician: initCheckData posts a bean's getters, getCheckData and
 * getItemData look data up by a code, and itemCheckSuccess reports the checked items. Every call
 * builds its URL with buildUrl and goes through addRequest tagged with its path constant.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.bean.VoucherItemParamItem;
import com.dorlenor.gateway.bean.TechnicianVoucherCheckDataPostDTO;
import com.dorlenor.util.StringUtils;
import com.google.gson.Gson;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TechnicianVoucherApi extends BaseApi {

    /**
     * Must stay above the four paths built from it, since static fields initialize in textual
     * order.
     */
    private static String voucherBasePath = "/technicianApi/voucher";

    public static String initCheckDataPath = String.format(Locale.getDefault(), "%s%s", voucherBasePath, "/initCheckData");

    public static String getCheckDataPath = String.format(Locale.getDefault(), "%s%s", voucherBasePath, "/getCheckData");

    public static String getItemDataPath = String.format(Locale.getDefault(), "%s%s", voucherBasePath, "/getItemData");

    public static String itemCheckSuccessPath = String.format(Locale.getDefault(), "%s%s", voucherBasePath, "/itemCheckSuccess");

    public static void initCheckData(TechnicianVoucherCheckDataPostDTO checkData, HttpTools.HttpListener httpListener) {
        // The DTO's public getters become the POST parameters; on reflection failure the shared
        // defaultParams is posted instead.
        Map<String, String> params = toStringMap(
                checkData
        );

        String url = buildUrl(initCheckDataPath);

        Request req = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                params
        );

        addRequest(req, initCheckDataPath, false);
    }

    public static void getCheckData(String fingerprint, HttpTools.HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // The fingerprint is sent under the name code, the same parameter name getItemData uses.
        params.put("code", fingerprint);

        String url = buildUrl(getCheckDataPath);

        Request req = http.getHttp(
                Request.Method.GET,
                url,
                httpListener,
                params
        );

        addRequest(req, getCheckDataPath, false);
    }

    public static void getItemData(String code, HttpTools.HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);

        String url = buildUrl(getItemDataPath);

        Request req = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                params
        );

        addRequest(req, getItemDataPath, false);
    }

    public static void itemCheckSuccess(Integer voucherId, Integer[] voucherItemIds, Integer[] voucherItemCounts,
                                        Integer orderId, String kilometrage,
                                        HttpTools.HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        Map<String, String[]> arrayParams = new HashMap<>();

        // With a null or empty id array, neither voucherItemIds nor voucherItem is sent. Otherwise
        // the ids go twice: as an array parameter and inside a Gson-encoded JSON list that pairs
        // each id with the count at the same index. voucherItemCounts must therefore be non-null
        // and at least as long as voucherItemIds.
        if (voucherItemIds != null && voucherItemIds.length > 0) {
            arrayParams.put("voucherItemIds", StringUtils.toStringArray(voucherItemIds));
            List<VoucherItemParamItem> voucherItemList = new ArrayList<>();
            for (int i = 0; i < voucherItemIds.length; i++) {
                VoucherItemParamItem item = new VoucherItemParamItem();
                item.voucherItemId = voucherItemIds[i];
                item.voucherItemCount = voucherItemCounts[i];
                voucherItemList.add(item);
            }
            params.put("voucherItem", new Gson().toJson(voucherItemList));
        }

        // voucherId and orderId are sent only when positive, so 0 or a negative value is treated
        // like null.
        if (voucherId != null && voucherId > 0) {
            params.put("voucherId", String.valueOf(voucherId));
        }

        if (orderId != null && orderId > 0) {
            params.put("orderId", String.valueOf(orderId));
        }

        // kilometrage is left out when StringUtils.isEmpty reports it empty.
        if (!StringUtils.isEmpty(kilometrage)) {
            params.put("kilometrage", kilometrage);
        }

        String url = buildUrl(itemCheckSuccessPath);

        // The array map goes as getHttp's extra argument, beside the plain parameters.
        Request req = http.getHttp(
                Request.Method.POST,
                url,
                httpListener,
                params, arrayParams
        );

        addRequest(req, itemCheckSuccessPath, false);
    }
}
