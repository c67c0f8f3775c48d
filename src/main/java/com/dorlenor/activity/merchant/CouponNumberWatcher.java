/*
 * Returns ValidateActivity to its lookup state when the coupon number is edited after a successful
 * lookup.
 */
package com.dorlenor.activity.merchant;

import android.text.Editable;
import android.view.View;

import com.dorlenor.view.SpaceEditText;

class CouponNumberWatcher implements SpaceEditText.TextChangeListener {
    final ValidateActivity activity;

    CouponNumberWatcher(ValidateActivity validateActivity) {
        this.activity = validateActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A hidden validate button means coupon details are showing. Once the text drops below 9
        // characters, the details are hidden and the validate button returns so a new code can be
        // checked.
        if (this.activity.validateButton.getVisibility() == View.GONE && editable.length() < 9) {
            this.activity.containLayout.setVisibility(View.GONE);
            this.activity.validateButton.setVisibility(View.VISIBLE);
        }
    }
}
