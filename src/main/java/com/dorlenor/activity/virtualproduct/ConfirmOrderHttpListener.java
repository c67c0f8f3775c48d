/*
 * Receives the order-initialisation reply for the confirm screen. A success code parses the data
 * into the activity's orderInit and redraws the screen. A non-success code or a transport error
 * shows the reload view together with a toast.
 */
package com.dorlenor.activity.virtualproduct;

import com.dorlenor.bean.ProductOrderInitDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class ConfirmOrderHttpListener implements HttpTools.HttpListener {

    final VirtConfirmOrderActivity activity;

    ConfirmOrderHttpListener(VirtConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // The spinner is hidden first, so every outcome, success or error, clears it.
        activity.loadingView.hideNow();
        if(response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            activity.orderInit = new Gson().fromJson(response.getData(), ProductOrderInitDTO.class);
            // Gson returns null for null or empty data, and in that case the screen is left
            // unrefreshed.
            if(null != activity.orderInit) {
                activity.refreshView();
            }
        } else {
            ToastUtils.show(activity, response.getMsg());
            activity.reloadView.show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.loadingView.hideNow();
        activity.reloadView.show();
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }
}
