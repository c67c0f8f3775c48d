/*
 * Child click listener that refreshes the activity's adapter on every child tap. It returns false,
 * leaving the click unconsumed so the list's default handling still runs.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import android.view.View;
import android.widget.ExpandableListView;

class SelectProjectChildClickListener implements ExpandableListView.OnChildClickListener {
    final TechnicianSelectProjectTypeActivity activity;

    SelectProjectChildClickListener(TechnicianSelectProjectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.adapter.notifyDataSetChanged();
        return false;
    }
}
