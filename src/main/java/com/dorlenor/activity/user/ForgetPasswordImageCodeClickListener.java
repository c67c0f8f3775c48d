/*
 * On click, this disables the image code view, reloads the code, and posts
 * ForgetPasswordImageCodeResetTask to re-enable the view 2000 ms later, so taps within that window
 * are ignored.
 */
package com.dorlenor.activity.user;

import android.view.View;

class ForgetPasswordImageCodeClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordImageCodeClickListener(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        activity.imageCodeView.setEnabled(false);
        activity.loadImageCode();
        activity.imageCodeView.postDelayed(new ForgetPasswordImageCodeResetTask(this), 2000);
    }
}
