/*
 * Click handler that opens the camera from UserDataCenterActivity and then dismisses its
 * loadingDialog, reaching the activity through the UserCenterClickListener host.
 */
package com.dorlenor.activity.user;

import android.view.View;

class UserDataCenterFetchClickListener implements View.OnClickListener {
    final UserDataCenterActivity.UserCenterClickListener host;

    UserDataCenterFetchClickListener(UserDataCenterActivity.UserCenterClickListener listener) {
        this.host = listener;
    }

    @Override
    public void onClick(View v) {
        host.activity.openCamera();
        host.activity.loadingDialog.dismiss();
    }
}
