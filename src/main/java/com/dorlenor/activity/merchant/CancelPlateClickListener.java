/*
 * Closes the plate-number dialog of ValidateActivity, first hiding the soft keyboard tied to the
 * plate field so it does not stay open after the dialog is gone.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

import com.dorlenor.util.KeyboardUtils;

class CancelPlateClickListener implements View.OnClickListener {
    final ValidateActivity validateActivity;

    CancelPlateClickListener(ValidateActivity validateActivity) {
        this.validateActivity = validateActivity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(this.validateActivity.plateNumberEdit, view.getContext());
        this.validateActivity.dialog.dismiss();
    }
}
