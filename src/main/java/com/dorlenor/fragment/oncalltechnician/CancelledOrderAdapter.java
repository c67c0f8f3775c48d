/*
 * List adapter that fills one cancelled-order row from a TechnicianFinishedOrderDTO with the car
 * plate, a car description and an order time range; BaseListAdapter calls convert once for each
 * position it binds.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.TechnicianFinishedOrderDTO;
import com.dorlenor.gateway.bean.TechnicianMemberCarDTO;
import com.dorlenor.tools.DateUtil;

class CancelledOrderAdapter extends BaseListAdapter<TechnicianFinishedOrderDTO> {

    final CancelledOrdersFragment cancelledOrdersFragment;

    CancelledOrderAdapter(CancelledOrdersFragment cancelledOrdersFragment, Context context, int layoutResId) {
        super(context, layoutResId);
        this.cancelledOrdersFragment = cancelledOrdersFragment;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(CommonViewHolder helper, int position, TechnicianFinishedOrderDTO item) {
        TechnicianMemberCarDTO memberCar = item.getMemberCar();

        // With no car record, both car fields are set to empty text rather than left as they were,
        // so a row view never shows the car of another order.
        if (memberCar != null) {
            helper.setText(R.id.car_plate, memberCar.getPlate());
            String name = memberCar.getBrandName() + " " + memberCar.getSeriesName() + " " + memberCar.getStyleName();
            // String concatenation writes a null part as the text "null", and replaceAll strips
            // it: brand "A", series null and style "B" give "A null B", then "A  B" with two
            // spaces.
            helper.setText(R.id.car_style, name.replaceAll("null", ""));
        } else {
            helper.setText(R.id.car_plate, "");
            helper.setText(R.id.car_style, "");
        }

        helper.setText(R.id.order_time, DateUtil.formatHourRange(item.getDate(), item.getTime(), 2));
    }
}
