/*
 * Consumes every group header click by returning true, so project groups, which the activity
 * expands after loading, cannot be collapsed by tapping.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;
import android.widget.ExpandableListView;

class MaintenanceGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectMaintenanceProjectActivity activity;

    MaintenanceGroupClickListener(SelectMaintenanceProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
