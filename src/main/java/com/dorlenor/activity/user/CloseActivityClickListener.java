/*
 * Click handler that closes the UserDataCenterActivity it was built with through the shared
 * BaseActivity.closeActivity routine, and ignores the clicked view.
 */
package com.dorlenor.activity.user;

import android.view.View;

import com.dorlenor.activity.component.BaseActivity;

class CloseActivityClickListener implements View.OnClickListener {
    final UserDataCenterActivity activity;

    CloseActivityClickListener(UserDataCenterActivity userDataCenterActivity) {
        this.activity = userDataCenterActivity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.closeActivity(activity);
    }
}
