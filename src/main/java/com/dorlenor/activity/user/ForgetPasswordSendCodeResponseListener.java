/*
 * Handles the reply to the forgot-password code request. The loading dialog is dismissed in every
 * case; a success code then starts the resend countdown, and error text goes to errorText.
 */
package com.dorlenor.activity.user;

import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class ForgetPasswordSendCodeResponseListener implements HttpTools.HttpListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordSendCodeResponseListener(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        // Codes above CODE_COMMON_SUCCESS show the server message inline. A code below it matches
        // neither branch, so only the dialog is dismissed.
        if (response.getCode() > ResponseProtocol.CODE_COMMON_SUCCESS){
            activity.errorText.setText(response.getMsg());
        }else if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS){
            ToastUtils.show(activity, "发送验证码成功,请注意接收.");
            activity.sendCodeText.setEnabled(false);
            // sendCodeText is disabled before countdownTask is posted, so it cannot be tapped
            // again while the countdown runs.
            activity.handler.post(activity.countdownTask);
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        activity.errorText.setText("请求失败 ,请检查网络");
    }
}
