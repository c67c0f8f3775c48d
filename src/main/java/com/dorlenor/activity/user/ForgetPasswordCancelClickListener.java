/*
 * Click handler for the forgot-password screen that hides the soft keyboard and re-enables the
 * activity's failCodeText view. The clicked view itself is not used.
 */
package com.dorlenor.activity.user;

import android.view.View;

import com.ab.util.ActivityUtils;

class ForgetPasswordCancelClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordCancelClickListener(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.hideSoftInput(activity);
        activity.failCodeText.setEnabled(true);
    }
}
