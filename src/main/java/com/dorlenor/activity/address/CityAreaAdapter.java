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
    /**
     * Remembers the area code of the previous bound row, so header placement depends on binding
     * order.
     */
    private String lastAreaCode = "";


    CityAreaAdapter(SelectCityAddressActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position,
                            CityArea item) {
        // Binding position 0 starts a new pass, so the header for the first group shows again.
        if (position == 0) {
            lastAreaCode = "";
        }

        holder.setText(R.id.city_area, item.getName());
        holder.setOnClick(R.id.city_area, new CityAreaClickListener(this, item));

        // Rows with an empty area code never get a header and do not reset lastAreaCode.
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
