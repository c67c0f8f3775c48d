/*
 * Fetches the car brand list, the series of one brand and the styles of one series, each as a GET
 * handed to addRequest with the result going to the supplied listener.
 */
package com.dorlenor.gateway.api;

import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CarApi extends BaseApi {
    protected static final String brandsPath = "/api/car/brands";

    protected static final String seriesByBrandPath = "/api/car/series/byBrandId/";

    protected static final String stylesBySeriesPath = "/api/car/styles/bySeriesId/";

    public static void getBrands(HttpTools.HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // pageSize 500 asks for up to 500 brands in a single page.
        params.put("pageSize", "500");

        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, brandsPath);
        // The tag removes every slash from brandsPath, so /api/car/brands becomes apicarbrands;
        // this is the only one of the three requests marked for caching.
        Request request = http.getHttp(Request.Method.GET,
                url,
                httpListener,
                params
        );

        // 需要缓存
        addRequest(
                request,
                brandsPath.replaceAll("/", ""),
                true
        );
    }

    public static void getSeriesByBrand(int brandId, HttpTools.HttpListener httpListener) {
        // The id is appended with %s, so brandId 12 gives apiBaseUrl plus
        // /api/car/series/byBrandId/12, with no locale digit conversion.
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, seriesByBrandPath, brandId);

        Request request = http.getHttp(Request.Method.GET,
                url,
                httpListener,
                null
        );

        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "500");

        // Tagged with the same apicarbrands tag as the brand list request.
        addRequest(
                request,
                brandsPath.replaceAll("/", ""),
                false
        );
    }

    public static void getStylesBySeries(int seriesId, HttpTools.HttpListener httpListener) {
        // Same URL pattern as getSeriesByBrand, e.g. seriesId 30 ends in
        // /api/car/styles/bySeriesId/30.
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, stylesBySeriesPath, seriesId);

        Request request = http.getHttp(Request.Method.GET,
                url,
                httpListener,
                null
        );

        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "500");

        addRequest(
                request,
                brandsPath.replaceAll("/", ""),
                false
        );
    }
}
