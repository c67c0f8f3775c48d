/*
 * Hides the keyboard for the plate field, then replaces the plate-entry content of the shared
 * dialog with the province picker built by showPlateProvincePicker.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

import com.dorlenor.util.KeyboardUtils;

class ChoosePlateClickListener implements View.OnClickListener {
    final ValidateActivity validateActivity;
    ChoosePlateClickListener(ValidateActivity validateActivity) {
        this.validateActivity = validateActivity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(validateActivity.plateNumberEdit, view.getContext());
        validateActivity.showPlateProvincePicker();
    }
}
