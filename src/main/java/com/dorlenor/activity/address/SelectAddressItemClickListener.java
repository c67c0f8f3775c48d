/*
 * Opens the wash-car screen when a sorted address row is tapped, passing the row's address along
 * in the bundle.
 */
package com.dorlenor.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallwash.WashCarActivity;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.view.sortlistview.SortModel;

class SelectAddressItemClickListener implements AdapterView.OnItemClickListener {

    final SelectAddressActivity activity;

    SelectAddressItemClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap beyond the item count, with no adapter, or on an item that is not a SortModel does
        // nothing.
        if (parent.getCount() > position && parent.getAdapter() != null && parent.getAdapter().getItem(position) instanceof SortModel) {
            MemberAddressDTO addressDTO = ((SortModel) (parent.getAdapter().getItem(position))).getAddress();
            Bundle bundle = new Bundle();
            // When the row has no address the bundle stays empty, so WashCarActivity still opens
            // but finds no MemberAddressDTO entry.
            if (addressDTO != null) {
                bundle.putSerializable("MemberAddressDTO", addressDTO);
            }
            BaseActivity.openActivity(activity, WashCarActivity.class, bundle);
        }
    }
}
