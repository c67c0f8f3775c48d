/*
 * Click handler for the change-bound-phone screen that hides the soft keyboard and re-enables the
 * activity's failCodeView. The clicked view itself is not used.
 */
package com.dorlenor.activity.user;

import android.view.View;

import com.ab.util.ActivityUtils;

class ModifyBindPhoneCancelClickListener implements View.OnClickListener {
    final ModifyBindPhoneActivity activity;

    ModifyBindPhoneCancelClickListener(ModifyBindPhoneActivity modifyBindPhoneActivity) {
        this.activity = modifyBindPhoneActivity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.hideSoftInput(activity);
        activity.failCodeView.setEnabled(true);
    }
}
