package com.dorlenor.activity.address;

import android.content.Context;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.bean.CityArea;
import com.dorlenor.util.StringUtils;

/**
 * Lists city areas and shows a city header above the first item of each new area code.
 */
class CityAreaAdapter extends BaseListAdapter<CityArea> {
    final SelectCityAddressActivity activity;

    CityAreaAdapter(SelectCityAddressActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position,
                            CityArea item) {
        holder.setText(R.id.city_area, item.getName());
        holder.setOnClick(R.id.city_area, new CityAreaClickListener(this, item));

        // The header shows when the area code differs from the item before this one in the list,
        // whatever order the rows are bound in. Rows with an empty area code never get a header.
        CityArea previous = position > 0 ? getItem(position - 1) : null;
        if (!StringUtils.isEmpty(item.getAreaCode()) && (previous == null || !item.getAreaCode().equals(previous.getAreaCode()))) {
            //是第一个并且AreaCode不为null
            holder.setVisibility(R.id.city, View.VISIBLE);
            holder.setText(R.id.city, "杭州");
        } else {
            holder.setVisibility(R.id.city, View.GONE);
        }
    }

}
