package com.dorlenor.activity.oncallmaintain;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the character counter under the concern box up to date while the user types.
 */
class InputTextWatcher implements TextWatcher {

    final DoorMaintenanceActivity activity;

    InputTextWatcher(DoorMaintenanceActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every change, including text set from code, and passes the full current text.
        activity.updateCounter(charSequence);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
