/*
 * Redraws the category list on a group header tap and returns false, so the list still expands or
 * collapses the group. SelectProjectTypeActivity later replaces it with
 * ProjectTypeGroupClickBlocker.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;
import android.widget.ExpandableListView;

class ProjectTypeGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectProjectTypeActivity activity;

    ProjectTypeGroupClickListener(SelectProjectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        activity.categoryAdapter.notifyDataSetChanged();
        return false;
    }
}
