/*
 * Adapter for the fill-in style list. Each row shows the style's name, and the tick view appears
 * only for a StyleDTO whose isSelect is true.
 */
package com.dorlenor.activity.car;

import android.content.Context;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.StyleDTO;

/**
 * 车型适配器
 */

class FillCarStyleAdapter extends BaseListAdapter<StyleDTO> {
    final FillCarStyleActivity activity;

    FillCarStyleAdapter(FillCarStyleActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, StyleDTO car) {
        // Both branches set visibility, so a reused row never keeps the tick of a previous style.
        if (car.isSelect()) {
            holder.setVisibility(R.id.tick, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tick, View.GONE);
        }
        holder.setText(R.id.car_style, car.getName());
    }
}
