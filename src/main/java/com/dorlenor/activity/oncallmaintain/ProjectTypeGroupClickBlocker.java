/*
 * Consumes every group header click by returning true. SelectProjectTypeActivity installs it last,
 * so its expanded category groups stay open when headers are tapped.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;
import android.widget.ExpandableListView;

class ProjectTypeGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final SelectProjectTypeActivity activity;

    ProjectTypeGroupClickBlocker(SelectProjectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
