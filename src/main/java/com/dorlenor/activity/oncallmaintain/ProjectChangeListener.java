/*
 * Reacts when a service item is removed from the adapter. It shows the empty hint when no groups
 * remain and hides it otherwise, then recomputes the displayed total so it no longer counts the
 * removed item's parts and time fee.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;

import com.dorlenor.adapter.ServiceItemAdapter.ServiceItemChangeListener;

class ProjectChangeListener implements ServiceItemChangeListener {
    final SelectMaintenanceProjectActivity activity;

    ProjectChangeListener(SelectMaintenanceProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove() {
        if (activity.projectAdapter.getGroupCount() <= 0) {
            activity.emptyHint.setVisibility(View.VISIBLE);
        } else {
            activity.emptyHint.setVisibility(View.GONE);
        }
        activity.updateTotalPrice();
    }
}
