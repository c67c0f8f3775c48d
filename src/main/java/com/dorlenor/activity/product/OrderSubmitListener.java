/*
 * Handles the order-submit reply for OrderConfirmActivity. On success it removes the saved
 * "saleKey" setting and reads the new order id from the payload. It then opens
 * ProductOrderDetailActivity with that id, asks ActivityManager2 to finish ProductDetailActivity,
 * and closes this screen. On failure it only toasts.
 */
package com.dorlenor.activity.product;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.tools.manager.ActivityManager2;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class OrderSubmitListener implements HttpTools.HttpListener {

    final OrderConfirmActivity activity;

    OrderSubmitListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol baseProtocol) {
        // Buttons are re-enabled before anything else, so they come back even when the navigation
        // below is skipped.
        activity.setButtonsEnabled(true);
        if (baseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            Bundle bundle = new Bundle();
            AppSettings.getInstance().remove("saleKey");
            int orderId;
            try {
                // The payload must be a plain integer such as "1234". Any other text throws
                // NumberFormatException, which is only printed, so the screen stays open with
                // saleKey already removed.
                orderId = Integer.parseInt(baseProtocol.getData());
                bundle.putInt("orderId", orderId);
                BaseActivity.openActivity(activity, ProductOrderDetailActivity.class, bundle);
                ActivityManager2.getInstance().finishActivity("com.dorlenor.activity.product.ProductDetailActivity");
                BaseActivity.closeActivity(activity);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(activity, baseProtocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol baseProtocol) {
        ToastUtils.show(activity, "网络异常,请稍后再试!");
        activity.setButtonsEnabled(true);
    }

}
