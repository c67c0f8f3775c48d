/*
 * Looks up areas and blocks with POST requests that report to a listener. Service regions are
 * fetched through an ApiObservable returned by executeRequests.
 */
package com.dorlenor.gateway.api;

import com.reactive.ApiObservable;
import com.dorlenor.util.StringUtils;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RegionApi extends BaseApi {

    public static final String areasPath = "/api/region/areas";
    public static final String blocksPath = "/api/region/blocks";
    public static final String serviceRegionsPath = "/api/region/serviceRegions/";

    public static void getAreas(String provinceId, String cityId, HttpTools.HttpListener listener){
        Map<String, String> kv = new HashMap<>();
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, areasPath);
        // Ids that StringUtils.isEmpty reports as empty are left out, so with only a province id
        // the request carries just provinceId.
        if(!StringUtils.isEmpty(provinceId)){
            kv.put("provinceId", provinceId);
        }
        if(!StringUtils.isEmpty(cityId)){
            kv.put("cityId", cityId);
        }
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, kv), areasPath, false);
    }

    public static void getBlocks(Integer provinceId, Integer cityId, Integer districtId, HttpTools.HttpListener listener){
        Map<String, String> kv = new HashMap<>();
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, blocksPath);
        // String.valueOf on a null Integer sends the text "null"; biz is always "1".
        kv.put("provinceId", String.valueOf(provinceId));
        kv.put("cityId", String.valueOf(cityId));
        kv.put("districtId", String.valueOf(districtId));
        kv.put("biz", "1");
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, kv), blocksPath, false);
    }

    public static ApiObservable getServiceRegions(Integer cityId) {
        // Locale.US keeps %d in ASCII digits whatever the device locale, so cityId 12 yields
        // apiBaseUrl + "/api/region/serviceRegions/12".
        String url = String.format(Locale.US, "%s%s%d", apiBaseUrl, serviceRegionsPath, cityId);
        // The request carries defaultKeyValues, and its tag is the path without the city id.
        return executeRequests(serviceRegionsPath, ApiClient.getHttp(Request.Method.GET, url, defaultKeyValues));
    }
}
