/*
 * Click listener on the edit screen that asks the activity to delete the current record through
 * deleteMaintenance, then passes the activity to m.a.
 */
package com.dorlenor.activity.maintenance;

import android.view.View;

class MainTainEditReloadListener implements View.OnClickListener {

    final MainTainEditActivity activity;

    MainTainEditReloadListener(MainTainEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteMaintenance();
        com.ab.j.m.a(activity);
    }
}
