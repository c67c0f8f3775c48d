/*
 * Receives the payment outcome started by OrderPayListener and reaches the detail activity through
 * that listener. On success it toasts, opens the pay-success page with the order id and
 * virtualProOrder set to true, and then closes the detail page. Failure has an empty body.
 */
package com.dorlenor.activity.virtualproduct;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.product.PaySuccessActivity;
import com.dorlenor.pay.PayManager;
import com.dorlenor.tools.view.ToastUtils;

class PayResultListener implements PayManager.PayCallback {

    final OrderPayListener payListener;

    PayResultListener(OrderPayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.show(payListener.activity, "支付成功!");
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", payListener.activity.orderId);
        bundle.putBoolean("virtualProOrder", true);
        BaseActivity.openActivity(payListener.activity, PaySuccessActivity.class, bundle);
        // The detail page is closed only after the success page opens, so back navigation skips
        // the paid order.
        BaseActivity.closeActivity(payListener.activity);
    }

    @Override
    public void onPayFailure() {

    }

    /**
     * Cancelling in the pay app also leaves the user on the detail page, where they can pay again.
     */
    @Override
    public void onPayCancel() {

    }
}
