/*
 * Binds each ServicePartDTO to a list row: a label joined from the group name and part name, the
 * price prefixed with a yen sign, a checkbox checked only for the activity's selectedPart, and a
 * CarPartSelectListener bound to the row position.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Context;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.ServicePartDTO;
import com.dorlenor.util.StringUtils;
import com.dorlenor.util.ViewUtils2;

import java.util.Locale;

class ServicePartAdapter extends BaseListAdapter<ServicePartDTO> {

    ServicePartAdapter(SelectCarPartActivity activity,Context ctx, int layoutId) {
        super(ctx, layoutId);
        this.activity = activity;
    }

    final SelectCarPartActivity activity;

    @Override
    protected void convert(CommonViewHolder holder, final int pos, ServicePartDTO carPartDTO) {
        TextView carBrand = ViewUtils2.findView(R.id.car_category);
        // The label is cleared before appending, so a reused row does not keep text from an
        // earlier part.
        carBrand.setText("");
        // With group "Brake" and name "Pad" the label becomes "Brake Pad"; a name alone gets a
        // leading space, as " Pad", and neither leaves it empty.
        if(!StringUtils.isEmpty(carPartDTO.getGroupName()) ||
                !StringUtils.isEmpty(carPartDTO.getName())) {
            if(!StringUtils.isEmpty(carPartDTO.getGroupName())) {
                carBrand.append(carPartDTO.getGroupName());
            }
            if(!StringUtils.isEmpty(carPartDTO.getName())) {
                carBrand.append(String.format(Locale.getDefault(), " %s", carPartDTO.getName()));
            }
        }
        holder.setText(R.id.part_price,  "￥" + carPartDTO.getPrice());
        if(activity.selectedPart != null && activity.selectedPart.getId() == carPartDTO.getId()) {
            holder.setChecked(R.id.choice_part, true);
        }else {
            holder.setChecked(R.id.choice_part, false);
        }
        // A new listener is set on each bind, so a click carries this row's current pos.
        ViewUtils2.findView(R.id.choice_part).setOnClickListener(new CarPartSelectListener(this,pos));
    }
}
