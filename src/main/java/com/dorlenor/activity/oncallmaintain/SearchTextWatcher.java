package com.dorlenor.activity.oncallmaintain;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches places in the current city as the user types; an empty box shows the search history.
 */
class SearchTextWatcher implements TextWatcher {

    final AddressSearchActivity activity;

    SearchTextWatcher(AddressSearchActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every change goes to searchPoi with the full text, clearing the box included, along with
        // the cityCode the activity holds at that moment.
        activity.searchPoi(charSequence.toString(), activity.cityCode);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
