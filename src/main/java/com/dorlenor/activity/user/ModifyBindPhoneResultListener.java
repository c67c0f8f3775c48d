/*
 * Handles the result of changing the bound phone number. Success returns the new number to the
 * calling activity and closes the screen. Failure shows a network message for local errors and the
 * server's message otherwise.
 */
package com.dorlenor.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.view.ToastUtils;
import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

class ModifyBindPhoneResultListener implements ResponseCallback {
    final ModifyBindPhoneActivity activity;
    final String mobile;

    ModifyBindPhoneResultListener(ModifyBindPhoneActivity modifyBindPhoneActivity, String str) {
        this.activity = modifyBindPhoneActivity;
        this.mobile = str;
    }

    @Override
    public void call(Object result) {
        handleBindResult((ResponseProtocol) result);
    }

    public void handleBindResult(ResponseProtocol res) {
        if (res.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            //绑定成功
            ToastUtils.show(activity, "修改手机成功!");
            Intent intent = new Intent();
            // The new number travels back under the "mobile" extra together with RESULT_OK.
            intent.putExtra("mobile", mobile);
            activity.setResult(Activity.RESULT_OK, intent);
            BaseActivity.closeActivity(activity);
            // The countdown counter is static, so it is reset to 60 here; otherwise the next
            // opening of the screen would resume a partial count.
            ModifyBindPhoneActivity.countdownSeconds = 60;
            return;
        }
        if (res.isLocalErr()) {
            ToastUtils.show(activity, "网络异常，请稍后再试!");
        } else {
            ToastUtils.show(activity, res.getMsg());
        }
    }
}
