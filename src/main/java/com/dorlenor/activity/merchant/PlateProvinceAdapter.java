/*
 * Fills the province picker grid with the prefixes loaded from the province string array.
 */
package com.dorlenor.activity.merchant;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;

class PlateProvinceAdapter extends BaseListAdapter<String> {
    final ValidateActivity activity;

    PlateProvinceAdapter(ValidateActivity validateActivity, Context context, int i) {
        super(context, i);
        this.activity = validateActivity;
    }

    @Override
    protected void convert(CommonViewHolder commonViewHolder, int i, String str) {
        commonViewHolder.setText(R.id.name, str);
        // A new listener is made on each bind, so a click carries the prefix of the cell being
        // drawn, not a recycled one.
        commonViewHolder.setOnClick(R.id.btnClick, new PlateProvinceClickListener(this, str));
    }
}
