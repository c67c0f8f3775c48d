/*
 * Radio-group listener for the add-maintenance screen that turns the checked button into a numeric
 * type code on the activity: the maintenance button gives 1, repair gives 2 and other gives 3.
 */
package com.dorlenor.activity.maintenance;

import android.widget.RadioGroup;

class MainTainAddCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MainTainAddActivity activity;

    MainTainAddCheckedChangeListener(MainTainAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.maintenanceRadio.setSelected(false);
        // A checked id that matches none of the three buttons leaves maintainType at its previous
        // value.
        if (checkedId == activity.maintenanceRadio.getId()) {
            activity.maintainType = 1;
        } else if (checkedId == activity.repairRadio.getId()) {
            activity.maintainType = 2;
        } else if (checkedId == activity.otherRadio.getId()) {
            activity.maintainType = 3;
        }

    }
}
