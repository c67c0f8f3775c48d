/*
 * Adapter for the user's car list. Each row loads the brand logo into car_icon, with
 * default_carbrand passed as the fallback drawable, and writes the series name and the plate.
 * Either text is set to an empty string when it is null or empty.
 */
package com.dorlenor.activity.car;

import android.content.Context;
import android.text.TextUtils;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.MemberCarDTO;

/**
 * 车辆数据适配器
 */

class MyCarAdapter extends BaseListAdapter<MemberCarDTO> {
    final MyCarListActivity activity;

    MyCarAdapter(MyCarListActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, MemberCarDTO car) {
        // Series and plate are cleared when empty, so a reused row does not keep text from an
        // earlier car.
        if (null != car) {
            holder.setImageUri(R.id.car_icon, car.getBrandLogo(), R.drawable.default_carbrand);
            // TextUtils.isEmpty treats both null and "" as empty, so a missing series name also
            // yields a blank field.
            if (!TextUtils.isEmpty(car.getSeriesName())) {
                holder.setText(R.id.car_series_txt, car.getSeriesName());
            } else {
                holder.setText(R.id.car_series_txt, "");
            }

            if (!TextUtils.isEmpty(car.getPlate())) {
                holder.setText(R.id.car_plate, car.getPlate());
            } else {
                holder.setText(R.id.car_plate, "");
            }
        }
    }
}
