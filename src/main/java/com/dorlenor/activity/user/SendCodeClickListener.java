/*
 * Voice-code button handler: when the phone passed at construction is a valid mobile number it
 * requests a voice check code for the activity's register type, otherwise it shows a format error.
 */
package com.dorlenor.activity.user;

import android.view.View;

import com.ab.j.m;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.util.StringUtils;

class SendCodeClickListener implements View.OnClickListener {
    final RegistActivity activity;
    /**
     * Captured once, so later edits to the input are not seen by this listener.
     */
    final String phone;

    SendCodeClickListener(RegistActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isMobile(phone)) {
            MemberApi.requestVoiceCheckcode(phone, activity.registerType).subscribe(new SendCodeResultAction(this));
        } else {
            activity.errorText.setText("手机号码格式不正确");
        }
        m.a(activity);
        activity.failCodeView.setEnabled(true);
    }
}
