/*
 * Click listener for the edit screen whose only action is passing its activity to m.a.
 */
package com.dorlenor.activity.maintenance;

import android.view.View;

class MainTainEditHideKeyboardListener implements View.OnClickListener {

    final MainTainEditActivity activity;

    MainTainEditHideKeyboardListener(MainTainEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.ab.j.m.a(activity);
    }
}
