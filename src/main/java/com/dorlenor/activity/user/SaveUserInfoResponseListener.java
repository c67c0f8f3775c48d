/*
 * Handles the reply to saving user information for UserDataCenterActivity. The loading dialog is
 * dismissed in every outcome. Success refreshes the parent fragments and closes the screen, while
 * failure toasts the server message or a network error.
 */
package com.dorlenor.activity.user;

import android.widget.Toast;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Locale;

class SaveUserInfoResponseListener implements HttpTools.HttpListener {
    final UserDataCenterActivity activity;

    SaveUserInfoResponseListener(UserDataCenterActivity userDataCenterActivity) {
        this.activity = userDataCenterActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        // Any other code counts as a failure, and its message is appended to the fixed prefix; for
        // example, a msg of "timeout" gives "保存用户信息失败,timeout".
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            //保存成功
            //父页面刷新
            activity.notifyFragmentRefresh();
            BaseActivity.closeActivity(activity);
            Toast.makeText(activity, "保存用户信息成功", Toast.LENGTH_SHORT).show();
        } else {
            //保存不成功
            Toast.makeText(activity, String.format(Locale.getDefault(), "保存用户信息失败,%s", response.getMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }
}
