/*
 * Radio-group listener for the edit screen that maps the checked button to type code 1, 2 or 3, as
 * the add screen does. It also flags the form as changed when that code differs from the loaded
 * record's type.
 */
package com.dorlenor.activity.maintenance;

import android.widget.RadioGroup;

class MainTainEditCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MainTainEditActivity activity;

    MainTainEditCheckedChangeListener(MainTainEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.maintainRadio.getId()) {
            activity.maintainType = 1;
        } else if (checkedId == activity.repairRadio.getId()) {
            activity.maintainType = 2;
        } else if (checkedId == activity.otherRadio.getId()) {
            activity.maintainType = 3;
        }
        // The flag is only ever set here, never cleared, so switching back to the original type
        // still counts as a change.
        if (activity.maintainType != activity.maintenance.getMaintainType()) {
            activity.dataChanged = true;
        }
    }
}
