/*
 * Binds each AddressPoiItem to a list row: the item's title, an address made from the activity's
 * regeocodeAddress province, city and district followed by the item's own formatted address, and a
 * checked state taken from the item's select flag.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.bean.AddressPoiItem;
import com.dorlenor.util.StringUtils;

class AddressListAdapter extends BaseListAdapter<AddressPoiItem> {

    AddressListAdapter(ChoiceAddressActivity activity, Context ctx, int layout) {
        super(ctx, layout);
        this.activity = activity;
    }

    final ChoiceAddressActivity activity;

    @Override
    protected void convert(CommonViewHolder holder, int pos, AddressPoiItem aMapPoiItem) {
        // Stays empty until the activity has a regeocodeAddress, so rows then show only the item's
        // own formatted address.
        String regeocodeAddress = "";
        if (activity.regeocodeAddress != null) {
            regeocodeAddress = String.format("%s%s%s", activity.regeocodeAddress.getProvince(),
                    activity.regeocodeAddress.getCity(), activity.regeocodeAddress.getDistrict());
        }
        holder.setText(R.id.name, StringUtils.nullToEmpty(aMapPoiItem.getTitle()));
        holder.setText(R.id.address, String.format("%s%s", regeocodeAddress, ChoiceAddressActivity.formatAddress(aMapPoiItem)));
        holder.setChecked(R.id.choice_address, aMapPoiItem.isSelect());
    }
}
