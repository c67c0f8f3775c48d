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
    /** The area code of the item before the row being bound. */
    private String lastAreaCode = "";


    CityAreaAdapter(SelectCityAddressActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position,
                            CityArea item) {
        // Taken from the list, so the header does not depend on the order rows are bound in.
        lastAreaCode = position > 0 ? getItem(position - 1).getAreaCode() : "";

        holder.setText(R.id.city_area, item.getName());
        holder.setOnClick(R.id.city_area, new CityAreaClickListener(this, item));

        // Rows with an empty area code never get a header.
        if (!StringUtils.isEmpty(item.getAreaCode()) && !item.getAreaCode().equals(lastAreaCode)) {
            //是第一个并且AreaCode不为null
            holder.setVisibility(R.id.city, View.VISIBLE);
            holder.setText(R.id.city, "杭州");

            lastAreaCode = item.getAreaCode();
        } else {
            holder.setVisibility(R.id.city, View.GONE);
        }
    }

}
