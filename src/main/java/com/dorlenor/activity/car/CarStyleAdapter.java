/*
 * Adapter for the car-style list. For each row, convert writes only the StyleDTO's name into the
 * car_type view, and shows no other field of the style.
 */
package com.dorlenor.activity.car;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.StyleDTO;

/**
 * 车辆车型数据处理
 */

class CarStyleAdapter extends BaseListAdapter<StyleDTO> {
    final SelectCarStyleActivity activity;

    CarStyleAdapter(SelectCarStyleActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, StyleDTO dto) {
        holder.setText(R.id.car_type, dto.getName());
    }
}
