/*
 * Click handler for one province row: writes its string into the activity's area text, which forms
 * the plate prefix, then passes the activity to a helper.
 */
package com.dorlenor.activity.car;

import android.view.View;

class ProvinceClickListener implements android.view.View.OnClickListener {
    final ProvinceAdapter adapter;
    final String plate;

    ProvinceClickListener(ProvinceAdapter provinceadapter, String s) {
        adapter = provinceadapter;
        plate = s;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.areaText.setText(plate);
        com.ab.j.m.a(adapter.activity);
    }
}
