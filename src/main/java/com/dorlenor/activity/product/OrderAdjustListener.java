/*
 * Handles the order-adjust reply for OrderConfirmActivity. It copies the recomputed final price
 * and promotions into the activity's orderInit, then redraws the promotions. A success, a server
 * failure and a network error all re-enable the activity's buttons at the end.
 */
package com.dorlenor.activity.product;

import com.dorlenor.bean.ProductOrderAdjustDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class OrderAdjustListener implements HttpTools.HttpListener {
    final OrderConfirmActivity activity;

    OrderAdjustListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol baseProtocol) {
        if (baseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            Gson gson = new Gson();
            ProductOrderAdjustDTO orderAdjustDTO = gson.fromJson(baseProtocol.getData(), ProductOrderAdjustDTO.class);
            // Nothing is applied if orderInit is not set yet or the payload parsed to null. A
            // non-success code only toasts the server message.
            if (activity.orderInit != null && orderAdjustDTO != null) {
                activity.orderInit.setFinalPrice(orderAdjustDTO.getFinalPrice());
                activity.orderInit.setPromotions(orderAdjustDTO.getPromotions());
                activity.refreshPromotions();
            }
        } else {
            ToastUtils.show(activity, baseProtocol.getMsg());
        }
        activity.setButtonsEnabled(true);
    }

    @Override
    public void onErrorResponse(ResponseProtocol baseProtocol) {
        ToastUtils.show(activity, "网络异常,请稍后再试");
        activity.setButtonsEnabled(true);
    }
}
