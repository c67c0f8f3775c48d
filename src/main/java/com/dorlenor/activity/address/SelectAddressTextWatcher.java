/*
 * Refilters the address list on every text edit by passing the whole current text to the activity,
 * not just the changed span.
 */
package com.dorlenor.activity.address;

import android.text.Editable;
import android.text.TextWatcher;

class SelectAddressTextWatcher implements TextWatcher {

    final SelectAddressActivity activity;

    SelectAddressTextWatcher(SelectAddressActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        activity.filterAddresses(charSequence.toString());

    }

    /**
     * This callback and afterTextChanged are left empty, so filtering happens only in
     * onTextChanged.
     */
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void afterTextChanged(Editable s) {

    }
}
