/*
 * Handles the reply to the change-bound-phone code request. It always dismisses the loading dialog
 * first, then starts the countdown on a success code or toasts the server message for a higher
 * code.
 */
package com.dorlenor.activity.user;

import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class ModifyBindPhoneSendCodeResponseListener implements HttpTools.HttpListener {
    final ModifyBindPhoneActivity activity;

    ModifyBindPhoneSendCodeResponseListener(ModifyBindPhoneActivity modifyBindPhoneActivity) {
        this.activity = modifyBindPhoneActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        // A code below CODE_COMMON_SUCCESS matches neither branch and only closes the dialog.
        if (response.getCode() > ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, response.getMsg());
        } else if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, "发送验证码成功,请注意接收.");
            activity.sendCodeView.setEnabled(false);
            // sendCodeView is disabled first, so it cannot be tapped again while countdownRunnable
            // runs.
            activity.handler.post(activity.countdownRunnable);
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        ToastUtils.show(activity, "请求失败 ,请检查网络");
    }
}
