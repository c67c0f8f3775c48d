/*
 * Forwards a tap on an address list row to the owning ChoiceAddressActivity, passing the row
 * position to markSelectedPoi with a null second argument.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {

    AddressItemClickListener(ChoiceAddressActivity activity) {
        this.activity = activity;
    }

    final ChoiceAddressActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.markSelectedPoi(position, null);
    }
}
