/*
 * Runnable that counts down the registration resend timer each second through RegistActivity's
 * handler. It uses the static RegistActivity.countdownSeconds, so the count is shared across
 * instances.
 */
package com.dorlenor.activity.user;

import android.view.View;

import java.util.Locale;

class RegistCountdownTask implements Runnable {
    final RegistActivity activity;

    RegistCountdownTask(RegistActivity registActivity) {
        this.activity = registActivity;
    }

    @Override
    public void run() {
        RegistActivity.countdownSeconds--;
        if (RegistActivity.countdownSeconds > 0) {
            //循环计时
            activity.handler.postDelayed(this, 1000);
            activity.sendCodeView.setText(String.format(Locale.getDefault(), "%s(%s)",  "短信已发送",  Integer.valueOf(RegistActivity.countdownSeconds)));
        } else {
            //停止计时，恢复
            RegistActivity.countdownSeconds = 60;
            activity.sendCodeView.setVisibility(View.GONE);
            activity.failCodeView.setVisibility(View.VISIBLE);
        }
    }
}
