/*
 * Returns the tapped city name to the caller and closes the city picker.
 */
package com.dorlenor.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.tools.manager.ActivityManager2;
import com.dorlenor.view.sortlistview.SortModel;

class SelectCityItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCityActivity activity;

    SelectCityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent();
        // The name is read from the activity adapter's city list at the tapped position, not from
        // the parent view's adapter.
        String result = ((SortModel) activity.adapter.getCities().get(position)).getName();
        // Every @ is removed, so a name such as A@B comes back as AB.
        if (result.contains("@")) {
            result = result.replace("@", "");
        }
        // A row containing 正在定位 ("locating") still returns RESULT_OK, but without a cityName
        // extra.
        if (!result.contains("正在定位")) {
            intent.putExtra("cityName", result);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        ActivityManager2.getInstance().finishActivity(activity);
    }

}
