/*
 * Callback for the voice-code request made by ForgetPasswordSendSmsClickListener. call casts the
 * incoming object to ResponseProtocol and forwards it to handleResult.
 */
package com.dorlenor.activity.user;

import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

class ForgetPasswordSmsResultListener implements ResponseCallback {
    final ForgetPasswordSendSmsClickListener outer;

    ForgetPasswordSmsResultListener(ForgetPasswordSendSmsClickListener forgetPasswordSendSmsClickListener) {
        this.outer = forgetPasswordSendSmsClickListener;
    }

    @Override
    public void call(Object result) {
        // A result of any other type throws ClassCastException here.
        handleResult((ResponseProtocol) result);
    }

    public void handleResult(ResponseProtocol res) {
    }
}
