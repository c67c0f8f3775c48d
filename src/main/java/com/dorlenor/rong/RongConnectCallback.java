/*
 * Reacts to the outcome of RongCloudHelper.connect. Errors are logged, success sets up the event
 * listener and input extensions, and a rejected token triggers a new token request.
 */
package com.dorlenor.rong;

import android.content.Context;

import com.dorlenor.tools.Logger;

import io.rong.imlib.RongIMClient;

final class RongConnectCallback extends RongIMClient.ConnectCallback {
    final Context context;

    RongConnectCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Logger.logError(RongCloudHelper.LOG_TAG, "--onError" + errorCode);
    }

    @Override
    public void onSuccess(String userId) {
        handleConnectSuccess(userId);
    }

    @Override
    public void onTokenIncorrect() {
        Logger.logError(RongCloudHelper.LOG_TAG, "--onTokenIncorrect");
        // A fresh token, once received, makes TokenCallback call connect again, so each rejected
        // token costs one more round trip.
        RongCloudHelper.registerCurrentUser();
    }

    public void handleConnectSuccess(String userId) {
        Logger.logError(RongCloudHelper.LOG_TAG, "--onSuccess" + userId);
        RongEventListener.init(context);
        RongEventListener.getInstance().configureInputProviders();
    }
}
