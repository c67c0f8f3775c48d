/*
 * Closes the city picker through ActivityManager2 when the bound view is clicked, without setting
 * any result.
 */
package com.dorlenor.activity.address;

import android.view.View;

import com.dorlenor.tools.manager.ActivityManager2;

class SelectCityClickListener implements View.OnClickListener {

    final SelectCityActivity activity;

    SelectCityClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityManager2.getInstance().finishActivity(activity);
    }
}
