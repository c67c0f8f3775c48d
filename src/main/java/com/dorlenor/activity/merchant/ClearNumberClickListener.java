/*
 * Empties the coupon number field of ValidateActivity when its delete control is clicked.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

class ClearNumberClickListener implements View.OnClickListener {
    final ValidateActivity activity;

    ClearNumberClickListener(ValidateActivity validateActivity) {
        this.activity = validateActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.validateNumEdit.setText("");
    }
}
