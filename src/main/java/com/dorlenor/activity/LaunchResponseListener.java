/*
 * Receives the HTTP response for the launch screen and stores the returned data as the car brand
 * JSON.
 */
package com.dorlenor.activity;

import com.dorlenor.config.AppSettings;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class LaunchResponseListener implements HttpTools.HttpListener {

    final LaunchActivity activity;

    LaunchResponseListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        String result = response.getData();

        // Only CODE_COMMON_SUCCESS stores the data; other codes and error responses leave the
        // saved car brand JSON as it was.
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            AppSettings.getInstance().saveCarBrandJson(result);
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {

    }
}
