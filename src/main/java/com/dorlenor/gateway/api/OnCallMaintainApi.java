package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.BaseApiQuery;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.Locale;
import java.util.Map;

public class OnCallMaintainApi extends BaseApi {
    private static final String MAINTAIN_BASE_PATH = "/api/misc/oncallmaintain";
    /**
     * These are full path suffixes built once at class load. For example, ALL_ITEMS_PATH is
     * "/api/misc/oncallmaintain/service/allItems".
     */
    public static final String ALL_ITEMS_PATH = String.format(Locale.getDefault(), "%s%s", MAINTAIN_BASE_PATH, "/service/allItems");
    /**
     * Ends with a slash so the numeric group id can be appended directly.
     */
    public static final String PARTS_BY_GROUP_PATH = String.format(Locale.getDefault(), "%s%s", MAINTAIN_BASE_PATH, "/service/partsByGroupId/");
    public static final String INIT_PATH = String.format(Locale.getDefault(), "%s%s", MAINTAIN_BASE_PATH, "/init/");

    /**
     * 所有保养套餐
     */
    public static void getAllItems(BaseApiQuery query, HttpTools.HttpListener listener) {
        // Query fields become the form parameters of a POST, not URL query parameters.
        Map<String, String> params = toStringMap(query);
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, ALL_ITEMS_PATH);
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, params), ALL_ITEMS_PATH, false);
    }

    public static void getPartsByGroup(Integer groupId, HttpTools.HttpListener listener) {
        // %d formats the Integer in the default locale, so some locales may render digits that are
        // not ASCII. A null groupId becomes "null".
        String url = String.format(Locale.getDefault(), "%s%s%d", apiBaseUrl, PARTS_BY_GROUP_PATH, groupId);
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, defaultParams), PARTS_BY_GROUP_PATH, false);
    }

    public static void init(String carNo, HttpTools.HttpListener listener) {
        // carNo is appended without encoding, so it must be a valid path segment.
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, INIT_PATH, carNo);
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, defaultParams), INIT_PATH, false);
    }
}
