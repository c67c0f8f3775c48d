/*
 * Redraws the project list whenever a child row is tapped, and returns false so the
 * ExpandableListView still runs its own child-click handling.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;
import android.widget.ExpandableListView;

class MaintenanceChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectMaintenanceProjectActivity activity;

    MaintenanceChildClickListener(SelectMaintenanceProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.projectAdapter.notifyDataSetChanged();
        return false;
    }
}
