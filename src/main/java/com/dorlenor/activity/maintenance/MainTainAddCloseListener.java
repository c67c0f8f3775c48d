/*
 * Close-button listener for the add-maintenance screen: it closes the activity through
 * BaseActivity.closeActivity and then passes the same activity to m.a.
 */
package com.dorlenor.activity.maintenance;

import android.view.View;

import com.dorlenor.activity.component.BaseActivity;

class MainTainAddCloseListener implements View.OnClickListener {
    final MainTainAddActivity activity;

    MainTainAddCloseListener(MainTainAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.closeActivity(activity);
        com.ab.j.m.a(activity);
    }
}
