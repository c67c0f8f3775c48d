/*
 * Fetches the banners of one type as an observable POST that carries only the member header and no
 * body parameters.
 */
package com.dorlenor.gateway.api;

import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Locale;
import java.util.Map;

public class CmsBannerApi extends BaseApi {
    public static final String bannersPath = "/api/cms/banners/";

    public static final String homeBannerType = "home";

    public static final String mallBannerType = "mall";

    public static ApiObservable<ResponseProtocol> getBanners(String type) {
        // The type, such as homeBannerType or mallBannerType, becomes the last path segment, e.g.
        // .../api/cms/banners/home.
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, bannersPath, type);

        Map<String, String> header = getMemberHeaders();

        return http.getObserbableHttp(
                Request.Method.POST,
                url,
                header
        );
    }
}
