/*
 * Click handler that opens the photo album from UserDataCenterActivity and then dismisses its
 * loadingDialog, reaching the activity through the UserCenterClickListener host.
 */
package com.dorlenor.activity.user;

import android.view.View;

class UserDataCenterRefreshClickListener implements View.OnClickListener {
    final UserDataCenterActivity.UserCenterClickListener host;

    UserDataCenterRefreshClickListener(UserDataCenterActivity.UserCenterClickListener listener) {
        this.host = listener;
    }

    @Override
    public void onClick(View v) {
        host.activity.openAlbum();
        host.activity.loadingDialog.dismiss();
    }
}
