/*
 * Click listener for the add-maintenance screen whose only action is passing its activity to m.a.
 */
package com.dorlenor.activity.maintenance;

import android.view.View;

class MainTainAddHideKeyboardListener implements View.OnClickListener {
    final MainTainAddActivity activity;

    MainTainAddHideKeyboardListener(MainTainAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.ab.j.m.a(activity);
    }
}
