/*
 * Click listener that marks the edit screen's result as RESULT_OK, closes it through
 * BaseActivity.closeActivity and then passes the activity to m.a.
 */
package com.dorlenor.activity.maintenance;

import android.app.Activity;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;

class MainTainEditFinishListener implements View.OnClickListener {
    final MainTainEditActivity activity;

    MainTainEditFinishListener(MainTainEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // setResult has to run before the activity closes, so that the caller receives RESULT_OK
        // instead of the default result.
        activity.setResult(Activity.RESULT_OK);
        BaseActivity.closeActivity(activity);
        com.ab.j.m.a(activity);
    }
}
