/*
 * HTTP listener for SettingActivity; neither the success nor the error callback acts on the
 * response it receives.
 */
package com.dorlenor.activity;

import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class SettingResponseListener implements HttpTools.HttpListener {

    final SettingActivity activity;

    SettingResponseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {

    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {

    }
}
