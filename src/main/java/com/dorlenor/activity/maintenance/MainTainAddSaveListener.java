/*
 * Receives the HTTP result of saving a new maintenance record and updates the add screen. On
 * either outcome it calls onSubmitFailed and dismisses the loading dialog before anything else.
 */
package com.dorlenor.activity.maintenance;

import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class MainTainAddSaveListener implements HttpTools.HttpListener {
    final MainTainAddActivity activity;

    MainTainAddSaveListener(MainTainAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        activity.onSubmitFailed();
        activity.loadingDialog.dismiss();
        // Only CODE_COMMON_SUCCESS shows the fixed success text and closes the activity. Any other
        // code keeps the form open and shows the server's message.
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, "保存成功");
            activity.closeActivity(activity);
        } else {
            ToastUtils.show(activity, responseProtocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        // Transport failures show fixed network-error text, because no message is read from the
        // response in this path.
        ToastUtils.show(activity, "网络异常请稍后再试!");
        activity.onSubmitFailed();
        activity.loadingDialog.dismiss();
    }
}
