/*
 * Handles the coupon lookup started by ValidateActivity.validateCode, showing the coupon details
 * on success or a short-lived error message otherwise.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

import com.ab.j.s;
import com.dorlenor.gateway.bean.DealerStoreCouponDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class CouponQueryResponseListener implements HttpTools.HttpListener {
    final ValidateActivity activity;
    CouponQueryResponseListener(ValidateActivity validateActivity) {
        this.activity = validateActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        // The buttons are re-enabled and any earlier error is hidden before the result is
        // inspected, so every response unlocks the screen.
        this.activity.setButtonsEnabled(true);
        this.activity.errorLayout.setVisibility(View.GONE);
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Even when this yields null, the details area is shown and the validate button
            // hidden; only the text fields are left unfilled.
            this.activity.coupon = (DealerStoreCouponDTO) s.a(responseProtocol.getData(), DealerStoreCouponDTO.class);
            this.activity.containLayout.setVisibility(View.VISIBLE);
            this.activity.validateButton.setVisibility(View.GONE);
            if (this.activity.coupon != null) {
                this.activity.showCouponInfo();
                return;
            }
            return;
        }
        this.activity.errorLayout.setVisibility(View.VISIBLE);
        this.activity.errorText.setText(responseProtocol.getMsg());
        // The error bar disappears 1500 ms later through HideErrorRunnable.
        this.activity.errorLayout.postDelayed(new HideErrorRunnable(this), 1500);
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        this.activity.setButtonsEnabled(true);
        ToastUtils.show(this.activity, "网络异常,请稍后再试");
    }
}
