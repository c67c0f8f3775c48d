/*
 * Requests one page of the activity list with GET, sending the page number, the shared default
 * page size and a fixed type of "1". The request is queued through addRequest and tagged with its
 * path.
 */
package com.dorlenor.gateway.api;

import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ActivityApi extends BaseApi {

    public static final String activityListPath = "/api/activity/list";

    public static void getActivityList(HttpTools.HttpListener listener, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", defaultPageSize + "");
        params.put("type", "1");
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, activityListPath);
        addRequest(ApiClient.getHttp(Request.Method.GET, url, listener, params), activityListPath, true);
    }

}
