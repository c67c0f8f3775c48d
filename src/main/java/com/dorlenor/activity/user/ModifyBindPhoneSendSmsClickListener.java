/*
 * On click, this disables imageCodeView, asks the activity to fetchImageCode, and posts
 * ModifyBindPhoneResetTask to re-enable the view 2000 ms later, so repeated taps in that window
 * are ignored.
 */
package com.dorlenor.activity.user;

import android.view.View;

class ModifyBindPhoneSendSmsClickListener implements View.OnClickListener {

    final ModifyBindPhoneActivity activity;

    ModifyBindPhoneSendSmsClickListener(ModifyBindPhoneActivity modifyBindPhoneActivity) {
        this.activity = modifyBindPhoneActivity;
    }

    @Override
    public void onClick(View v) {
        activity.imageCodeView.setEnabled(false);
        activity.fetchImageCode();
        activity.imageCodeView.postDelayed(new ModifyBindPhoneResetTask(this), 2000);
    }
}
