/*
 * List adapter that binds each MemberCarDTO into a car-choice row: brand logo (with a default
 * image), a brand-plus-series label, the plate, and a tick shown only for a selected car.
 */
package com.dorlenor.activity.car;

import android.content.Context;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.MemberCarDTO;

class ChoiceCarAdapter extends BaseListAdapter<MemberCarDTO> {


    final ChoiceCarActivity activity;
    ChoiceCarAdapter(ChoiceCarActivity choicecaractivity, Context context1, int i) {
        super(context1, i);
        activity = choicecaractivity;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, int position, MemberCarDTO response) {
        if (response!= null) {
            viewHolder.setImageUri(R.id.icon_car_image, response.getBrandLogo(), R.drawable.default_carbrand);
            // Example: brand "A" and series "B" are shown as "A B".
            viewHolder.setText(R.id.car_info, response.getBrandName() + " " + response.getSeriesName());
            viewHolder.setText(R.id.car_plate, response.getPlate());
            // The tick is set in both branches because rows are recycled; setting only VISIBLE
            // would leave a stale tick on a reused row.
            if (response.isSelected()) {
                viewHolder.setVisibility(R.id.tick, View.VISIBLE);
            } else {
                viewHolder.setVisibility(R.id.tick, View.GONE);
            }
        }
    }
}
