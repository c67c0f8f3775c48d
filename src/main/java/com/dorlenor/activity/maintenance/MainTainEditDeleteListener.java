/*
 * Handles the HTTP result of deleting a maintenance record from the edit screen. A success code
 * shows the fixed success text and opens the maintenance list; any other code shows the server
 * message.
 */
package com.dorlenor.activity.maintenance;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class MainTainEditDeleteListener implements HttpTools.HttpListener {
    final MainTainEditActivity activity;

    MainTainEditDeleteListener(MainTainEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, "删除成功");
            BaseActivity.openActivity(activity, MaintenanceListActivity.class, null);
        } else {
            ToastUtils.show(activity, responseProtocol.getMsg());
        }
        // Controls are re-enabled after both branches, so the form stays usable after a rejected
        // delete.
        activity.setControlsEnabled(true);
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        // A network error also re-enables the controls before it shows the fixed network-error
        // text.
        activity.setControlsEnabled(true);
        ToastUtils.show(activity,"网络异常,请稍后再试");

    }
}
