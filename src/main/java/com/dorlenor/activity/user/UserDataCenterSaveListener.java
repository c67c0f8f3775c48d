/*
 * Click handler whose only job is to call saveUserInfo on the UserDataCenterActivity it was built
 * with; the clicked view is ignored.
 */
package com.dorlenor.activity.user;

import android.view.View;

class UserDataCenterSaveListener implements View.OnClickListener {
    final UserDataCenterActivity activity;

    UserDataCenterSaveListener(UserDataCenterActivity userDataCenterActivity) {
        this.activity = userDataCenterActivity;
    }

    @Override
    public void onClick(View v) {
        //修改用户信息
        activity.saveUserInfo();
    }
}
