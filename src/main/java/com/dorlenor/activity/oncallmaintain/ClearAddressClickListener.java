/*
 * On click, clears no field; it only asks the activity's locationHelper to start a high-accuracy
 * location request.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;

class ClearAddressClickListener implements View.OnClickListener {

    ClearAddressClickListener(ChoiceAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.locationHelper.startHighAccuracyLocation();
    }

    final ChoiceAddressActivity activity;
}
