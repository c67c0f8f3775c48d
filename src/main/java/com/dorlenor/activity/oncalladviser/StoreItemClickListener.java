package com.dorlenor.activity.oncalladviser;

import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.gateway.bean.DealerStoreDTO;

/**
 * Picking a store resets paging, remembers the store on the list's tag for loadData, updates the
 * label and reloads orders.
 */
class StoreItemClickListener implements AdapterView.OnItemClickListener {

    final AdviserReportsActivity activity;

    StoreItemClickListener(AdviserReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        activity.startRefresh();
        activity.hasFooter = true;
        activity.pageIndex = 0;

        // Assumes the adapter holds DealerStoreDTO items; the cast fails on anything else.
        DealerStoreDTO store = (DealerStoreDTO) activity.storeAdapter.getItem( position );
        activity.storeListView.setTag( store );
        activity.storeText.setText(store.getName());
        activity.storePopup.dismiss();

        activity.loadData();
    }
}
