/*
 * Click listener on the edit screen that triggers the activity's title-right action,
 * onTitleRightClick, and afterwards hands the activity to m.a.
 */
package com.dorlenor.activity.maintenance;

import android.view.View;

class MainTainEditSaveListener implements View.OnClickListener {

    final MainTainEditActivity activity;

    MainTainEditSaveListener(MainTainEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // onTitleRightClick runs before m.a is called.
        activity.onTitleRightClick();
        com.ab.j.m.a(activity);
    }
}
