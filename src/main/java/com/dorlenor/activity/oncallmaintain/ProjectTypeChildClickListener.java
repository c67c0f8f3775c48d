/*
 * Redraws the category list on each child row tap, and returns false so the ExpandableListView
 * still applies its default child-click handling.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;
import android.widget.ExpandableListView;

class ProjectTypeChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectProjectTypeActivity activity;

    ProjectTypeChildClickListener(SelectProjectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.categoryAdapter.notifyDataSetChanged();
        return false;
    }
}
