/*
 * Handles the order-init reply for OrderConfirmActivity. The loading view is hidden first on every
 * path. A successful payload becomes the activity's orderInit and the views are refreshed. Server
 * failures and network errors both toast and show the reload view.
 */
package com.dorlenor.activity.product;

import com.dorlenor.bean.ProductOrderInitDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class OrderInitListener implements HttpTools.HttpListener {

    final OrderConfirmActivity activity;

    OrderInitListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol baseProtocol) {
        activity.loadingView.hideNow();
        if (baseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            Gson gson = new Gson();
            activity.orderInit = gson.fromJson(baseProtocol.getData(), ProductOrderInitDTO.class);
            // A payload that parses to null refreshes nothing and does not show the reload view
            // either.
            if (activity.orderInit != null) {
                activity.refreshViews();
            }
        } else {
            ToastUtils.show(activity, baseProtocol.getMsg());
            activity.reloadView.show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol baseProtocol) {
        activity.loadingView.hideNow();
        activity.reloadView.show();
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }

}
