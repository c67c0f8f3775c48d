/*
 * Records the text of the checked radio button in DoorMaintenanceActivity.concern whenever the
 * selection changes.
 */
package com.dorlenor.activity.oncallmaintain;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class DoorTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    DoorTypeCheckListener(DoorMaintenanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int selectId= group.getCheckedRadioButtonId();
        RadioButton radioButton = null;
        // The activity's otherRadio is used directly; any other id is resolved with findViewById,
        // and a null lookup, as for the id -1 when nothing is checked, leaves concern unchanged.
        if(activity.otherRadio.getId() != selectId) {
            radioButton = (RadioButton)activity.findViewById(selectId);
        }else {
            radioButton = activity.otherRadio;
        }
        if(radioButton != null) {
            activity.concern = String.valueOf(radioButton.getText());
        }

    }

    final DoorMaintenanceActivity activity;
}
