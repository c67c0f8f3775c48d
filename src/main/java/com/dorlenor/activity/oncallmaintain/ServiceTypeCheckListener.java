/*
 * Keeps the activity's selectedServiceType equal to the label of the checked radio button, either
 * store or car gateway. An id matching neither leaves the previous value, which starts as the
 * default label.
 */
package com.dorlenor.activity.oncallmaintain;

import android.widget.RadioGroup;

class ServiceTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SelectMaintenanceProjectActivity activity;

    ServiceTypeCheckListener(SelectMaintenanceProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's current checked id is read rather than checkedId; it is -1 when the check is
        // cleared, and then neither branch runs.
        int id = group.getCheckedRadioButtonId();
        if (activity.storeRadio.getId() == id) {
            activity.selectedServiceType = String.valueOf(activity.storeRadio.getText());
        } else if (activity.carGatewayRadio.getId() == id) {
            activity.selectedServiceType = String.valueOf(activity.carGatewayRadio.getText());
        }
    }
}
