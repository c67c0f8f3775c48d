/*
 * Binds each point-of-interest search result to a list row: the title, or empty text when the
 * title is null, an address line built by AddressSearchActivity.buildAddressText, and a choice
 * box.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.util.StringUtils;

class AddressSearchAdapter extends BaseListAdapter<PoiItem> {
    final AddressSearchActivity activity;

    AddressSearchAdapter(AddressSearchActivity activity, Context mContext, int itemLayout) {
        super(mContext, itemLayout);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, PoiItem homeListDTO) {
        holder.setText(R.id.name, StringUtils.nullToEmpty(homeListDTO.getTitle()));
        holder.setText(R.id.address, AddressSearchActivity.buildAddressText(homeListDTO));
        // Each bind sets the box to unchecked, so this adapter never shows a row as checked.
        holder.setChecked(R.id.choice_address, false);
    }
}
