/*
 * Binds dealer store rows for the store picker. Each row shows the store's name and address, plus
 * a checkbox that is ticked when the store matches the activity's selected store.
 */
package com.dorlenor.activity.address;

import android.content.Context;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.dorlenor.util.StringUtils;

class DealerStoreAdapter extends BaseListAdapter<DealerStoreDTO> {
    final SelectStoreAddressActivity activity;

    DealerStoreAdapter(SelectStoreAddressActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, DealerStoreDTO store) {
        // An empty name leaves the name view as it was, while the address view is cleared first so
        // that an empty address shows blank.
        if (!StringUtils.isEmpty(store.getName())) {
            holder.setText(R.id.name, store.getName());
        }
        TextView subName = (TextView) holder.getRootView().findViewById(R.id.sub_name);
        subName.setText("");

        if (!StringUtils.isEmpty(store.getAddress())) {
            subName.append(store.getAddress());
        }

        // The checkbox is set in both branches, so each bind takes its state from selectedStore
        // alone, and with no selection every row is unticked.
        if (activity.selectedStore != null && activity.selectedStore.getId() == store.getId()) {
            holder.setChecked(R.id.checkbox_address, true);
        } else {
            holder.setChecked(R.id.checkbox_address, false);
        }
    }
}
