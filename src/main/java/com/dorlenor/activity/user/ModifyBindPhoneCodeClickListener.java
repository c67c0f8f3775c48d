/*
 * Click handler that asks MemberApi for a voice verification code for the phone number captured at
 * construction. It passes the activity's updateType and subscribes
 * ModifyBindPhoneSmsResultListener to the result.
 */
package com.dorlenor.activity.user;

import android.view.View;

import com.ab.util.ActivityUtils;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;

class ModifyBindPhoneCodeClickListener implements View.OnClickListener {
    final ModifyBindPhoneActivity activity;
    final String phone;

    ModifyBindPhoneCodeClickListener(ModifyBindPhoneActivity modifyBindPhoneActivity, String str) {
        this.activity = modifyBindPhoneActivity;
        this.phone = str;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.isMobile(phone)) {
            MemberApi.requestVoiceCheckcode(phone, activity.updateType).subscribe(new ModifyBindPhoneSmsResultListener(this));
        } else {
            ToastUtils.show(activity, "手机号码格式不正确");
        }
        // This runs whether or not the number passed StringUtils.isMobile, so a rejected number
        // still hides the keyboard and enables failCodeView.
        ActivityUtils.hideSoftInput(activity);
        activity.failCodeView.setEnabled(true);
    }
}
