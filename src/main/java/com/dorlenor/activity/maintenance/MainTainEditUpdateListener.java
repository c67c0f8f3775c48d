/*
 * Receives the HTTP result of updating an existing maintenance record, and dismisses the loading
 * dialog first in both callbacks. A success code shows the fixed success text and opens the inner
 * detail screen; any other code shows the server message.
 */
package com.dorlenor.activity.maintenance;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class MainTainEditUpdateListener implements HttpTools.HttpListener {

    final MainTainEditActivity activity;

    MainTainEditUpdateListener(MainTainEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        activity.dismissLoadingDialog();
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, "修改成功");
            BaseActivity.openActivity(activity, MainTainInnerDetailActivity.class, null);
        } else {
            ToastUtils.show(activity, responseProtocol.getMsg());
        }
        // This runs after the branch, so the controls come back after a successful update that
        // opens the detail screen and after a rejected one alike.
        activity.setControlsEnabled(true);


    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        activity.dismissLoadingDialog();
        // setControlsEnabled(true) runs on failure as well as on success.
        activity.setControlsEnabled(true);
        ToastUtils.show(activity,"网络异常,请稍后再试");
    }
}
