/*
 * Callback for the voice-code request started by ModifyBindPhoneCodeClickListener. call casts the
 * result to ResponseProtocol and forwards it to handleResult.
 */
package com.dorlenor.activity.user;

import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

class ModifyBindPhoneSmsResultListener implements ResponseCallback {
    final ModifyBindPhoneCodeClickListener outer;

    ModifyBindPhoneSmsResultListener(ModifyBindPhoneCodeClickListener modifyBindPhoneCodeClickListener) {
        this.outer = modifyBindPhoneCodeClickListener;
    }

    @Override
    public void call(Object result) {
        // A result of any other type throws ClassCastException here.
        handleResult((ResponseProtocol) result);
    }

    public void handleResult(ResponseProtocol res) {
    }
}
