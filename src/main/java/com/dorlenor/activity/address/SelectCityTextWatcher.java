/*
 * Refilters the city list with the full current text on every edit, while the before and after
 * callbacks do nothing.
 */
package com.dorlenor.activity.address;

import android.text.Editable;
import android.text.TextWatcher;

class SelectCityTextWatcher implements TextWatcher {

    final SelectCityActivity activity;

    SelectCityTextWatcher(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs once per change, so each typed or deleted character starts a new filter pass.
        activity.filterCities(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
