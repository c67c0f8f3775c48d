/*
 * Group click listener for the selection screen. It returns true, consuming every group tap, so
 * the groups expanded by showCategories stay open.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import android.view.View;
import android.widget.ExpandableListView;

class SelectProjectGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TechnicianSelectProjectTypeActivity activity;

    SelectProjectGroupClickListener(TechnicianSelectProjectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
