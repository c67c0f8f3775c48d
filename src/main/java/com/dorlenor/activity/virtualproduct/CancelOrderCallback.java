/*
 * Handles the reply to a cancel-order request on the order detail screen. The loading dialog is
 * dismissed whatever the outcome. A success code toasts and reloads the order. Any other reply
 * toasts either a fixed network message for local errors or the server's own message.
 */
package com.dorlenor.activity.virtualproduct;

import com.dorlenor.tools.view.ToastUtils;
import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

class CancelOrderCallback implements ResponseCallback {

    final VirtualProOrderDetailActivity activity;

    CancelOrderCallback(VirtualProOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(ResponseProtocol responseProtocol) {
        activity.dismissLoadingDialog();
        if(responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, "取消订单成功");
            // Reloading lets the screen show the order state the server now holds.
            activity.loadOrderDetail();
        } else {
            if(responseProtocol.isLocalErr()) {
                ToastUtils.show(activity, "网络异常,请稍后重试!");
            } else {
                ToastUtils.show(activity, responseProtocol.getMsg());
            }
        }
    }

    @Override
    public void call(Object data) {
        handleResponse((ResponseProtocol) data);
    }
}
