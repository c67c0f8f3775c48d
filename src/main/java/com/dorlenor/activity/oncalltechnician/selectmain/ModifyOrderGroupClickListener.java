/*
 * Group click listener for the order screen. It returns true, which consumes every group tap, so
 * the groups the activity expands are never collapsed by the user.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import android.view.View;
import android.widget.ExpandableListView;

class ModifyOrderGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ModifyMaintenanceOrderActivity activity;

    ModifyOrderGroupClickListener(ModifyMaintenanceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
        return true;
    }
}
