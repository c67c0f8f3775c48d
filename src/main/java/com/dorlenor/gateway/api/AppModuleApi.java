/*
 * Requests the misc module list as an observable POST that carries the member header and the
 * installed app's version code.
 */
package com.dorlenor.gateway.api;

import android.content.pm.PackageManager;

import com.dorlenor.application.UIApplication;
import com.reactive.ApiObservable;
import com.android.volley.Request;
import com.norvivia.protocol.ResponseProtocol;
import com.norvivia.toolbox.KeyValueMap;

import java.util.Locale;
import java.util.Map;

public class AppModuleApi extends BaseApi {

    public static final String miscModulesPath = "/api/appModule/list/misc";

    public static ApiObservable<ResponseProtocol> getMiscModules() {
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, miscModulesPath);

        Map<String, String> header = getMemberHeaders();
        KeyValueMap<String, String> params = new KeyValueMap();

        // The version code comes from the package manager's info for this app; if that lookup
        // throws NameNotFoundException, the trace is printed and the request goes out with no
        // systemVersion parameter.
        try {
            int versionCode = UIApplication.getInstance().getPackageManager().getPackageInfo(UIApplication.getInstance().getPackageName(), 0).versionCode;
            params.put("systemVersion", String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // This call bypasses addRequest, so the only header attached is the x-cby-member one from
        // getMemberHeaders.
        return http.getObserbableHttp(
                Request.Method.POST,
                url,
                header,
                params
        );
    }
}
