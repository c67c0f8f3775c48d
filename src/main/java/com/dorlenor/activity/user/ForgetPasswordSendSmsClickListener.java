/*
 * Click handler that requests a voice verification code for the phone number fixed at
 * construction. It calls MemberApi with the activity's requestType and subscribes
 * ForgetPasswordSmsResultListener to the result.
 */
package com.dorlenor.activity.user;

import android.view.View;

import com.ab.util.ActivityUtils;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;

class ForgetPasswordSendSmsClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;
    final String phone;

    ForgetPasswordSendSmsClickListener(ForgetPasswordActivity forgetPasswordActivity, String str) {
        this.activity = forgetPasswordActivity;
        this.phone = str;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isMobile(phone)) {
            MemberApi.requestVoiceCheckcode(phone, activity.requestType).subscribe(new ForgetPasswordSmsResultListener(this));
        } else {
            ToastUtils.show(activity, "手机号码格式不正确");
        }
        // This runs after either branch, so the keyboard is hidden and failCodeText is enabled
        // even when the number is rejected.
        ActivityUtils.hideSoftInput(activity);
        activity.failCodeText.setEnabled(true);
    }
}
