/*
 * Adapter for the province picker of SettingCarNumActivity: each row shows one province string and
 * gets a click listener that carries that string.
 */
package com.dorlenor.activity.car;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;

class ProvinceAdapter extends BaseListAdapter<String> {


    final SettingCarNumActivity activity;

    ProvinceAdapter(SettingCarNumActivity settingcarnumactivity, Context context1,int i) {
        super(context1, i);
        activity = settingcarnumactivity;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, int position, String s) {
        viewHolder.setText(R.id.name, s);
        // A new listener is made on each bind, so the captured string matches the row's current
        // item when rows are recycled.
        viewHolder.setOnClick(R.id.btnClick, new ProvinceClickListener(this,s));

    }

}
