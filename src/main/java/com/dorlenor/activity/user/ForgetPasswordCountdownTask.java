/*
 * Runnable that ticks the forgot-password resend countdown once per second on the activity's
 * handler. It keeps the count in the static ForgetPasswordActivity.countdown, which every instance
 * shares.
 */
package com.dorlenor.activity.user;

import android.view.View;

import java.util.Locale;

class ForgetPasswordCountdownTask implements Runnable {
    final ForgetPasswordActivity activity;

    ForgetPasswordCountdownTask(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public void run() {
        // The counter is decremented before the check, so a count of 60 first shows 59. The label
        // goes down to 1, and the run after that ends the countdown and swaps the views.
        ForgetPasswordActivity.countdown--;
        if (ForgetPasswordActivity.countdown > 0) {
            //循环计时
            activity.handler.postDelayed(this, 1000);
            activity.sendCodeText.setText(String.format(Locale.getDefault(), "%s(%s)",  "短信已发送",  Integer.valueOf(ForgetPasswordActivity.countdown)));
        } else {
            //停止计时，恢复
            ForgetPasswordActivity.countdown = 60;
            activity.sendCodeText.setVisibility(View.GONE);
            activity.failCodeText.setVisibility(View.VISIBLE);
        }
    }
}
