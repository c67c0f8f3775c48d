/*
 * Submits the coupon redemption for the plate entered in ValidateActivity's dialog.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

import com.dorlenor.gateway.api.CouponApi;

import java.util.Locale;

class ConfirmPlateClickListener implements View.OnClickListener {
    final ValidateActivity activity;

    ConfirmPlateClickListener(ValidateActivity validateActivity) {
        this.activity = validateActivity;
    }

    @Override
    public void onClick(View view) {
        // The plate sent is the trimmed province prefix plus the upper-cased number, so a typed
        // abc123 goes out as ABC123 after the prefix.
        String plateNumber = this.activity.plateProvinceText.getText().toString().trim() + this.activity.plateNumberEdit.getText().toString().trim().toUpperCase(Locale.getDefault());
        if (this.activity.isPlateNumberValid()) {
            // The buttons stay disabled until ValidateResponseListener re-enables them, in either
            // callback.
            this.activity.setButtonsEnabled(false);
            CouponApi.validateCoupon(this.activity.validateCode, plateNumber, "", new ValidateResponseListener(this, view));
        }
    }
}
