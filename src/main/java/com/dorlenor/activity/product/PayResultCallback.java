/*
 * Pay callback for the order detail screen: on success it shows a toast, opens PaySuccessActivity
 * with the order id and selected bonus id, and closes the order screen.
 */
package com.dorlenor.activity.product;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.pay.PayManager;
import com.dorlenor.tools.view.ToastUtils;

/**
 * 支付回调
 */
class PayResultCallback implements PayManager.PayCallback {
    final ProductOrderDetailActivity productOrderDetailActivity;

  PayResultCallback(ProductOrderDetailActivity activity) {
        productOrderDetailActivity = activity;
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.show(productOrderDetailActivity, "支付成功!");
        // Both ids are read from the activity at the moment of success, so they reflect its
        // current order and bonus.
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", productOrderDetailActivity.orderId);
        bundle.putInt("bonusId", productOrderDetailActivity.selectedBonusId);
        BaseActivity.openActivity(productOrderDetailActivity, PaySuccessActivity.class, bundle);
        BaseActivity.closeActivity(productOrderDetailActivity);
    }

    /**
     * Failure and cancel leave the order screen open and show no message.
     */
    @Override
    public void onPayFailure() {
    }

    @Override
    public void onPayCancel() {
    }
}
