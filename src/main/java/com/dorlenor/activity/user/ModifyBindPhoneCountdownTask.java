/*
 * Runnable that ticks the change-bound-phone resend countdown once per second on the activity's
 * handler. It keeps the count in the static countdownSeconds, which all instances of that activity
 * share.
 */
package com.dorlenor.activity.user;

import android.view.View;

import java.util.Locale;

class ModifyBindPhoneCountdownTask implements Runnable {
    final ModifyBindPhoneActivity activity;

    ModifyBindPhoneCountdownTask(ModifyBindPhoneActivity modifyBindPhoneActivity) {
        this.activity = modifyBindPhoneActivity;
    }

    @Override
    public void run() {
        // The counter is decremented before the check, so 60 displays 59 on the first run. The run
        // that reaches 0 resets the counter and swaps sendCodeView for failCodeView.
        ModifyBindPhoneActivity.countdownSeconds--;
        if (ModifyBindPhoneActivity.countdownSeconds > 0) {
            //循环计时
            activity.handler.postDelayed(this, 1000);
            activity.sendCodeView.setText(String.format(Locale.getDefault(), "%s(%s)",  "短信已发送", Integer.valueOf(ModifyBindPhoneActivity.countdownSeconds)));
        } else {
            //停止计时，恢复
            ModifyBindPhoneActivity.countdownSeconds = 60;
            activity.sendCodeView.setVisibility(View.GONE);
            activity.failCodeView.setVisibility(View.VISIBLE);
        }
    }
}
