/*
 * Shows a paged list of stores for a target id passed in under "data", and opens
 * MerchantDetailActivity when a store is tapped. The adapter and the first refresh are set up only
 * when that id is 0 or more. loadData and loadStoreList request the page at pageIndex from
 * DealerStoreApi, and StoreListResponseListener handles the reply.
 */
package com.dorlenor.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.coupon.MerchantDetailActivity;
import com.dorlenor.adapter.StoreAdapter;
import com.dorlenor.gateway.api.DealerStoreApi;
import com.dorlenor.gateway.bean.DisCountItemStore;
import com.xutils.annotation.ContentView;

@ContentView(R.layout.store_activity)
public class StoreListActivity extends BaseActivity {

    StoreAdapter storeAdapter;
    /**
     * -1 means no target. A bundle without the key gives getInt's default 0, which counts as valid
     * and starts loading.
     */
    private int targetId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initReloadViews();
        initPullToRefresh();
        initViews();
        initData();
        if (getIntent().getExtras() != null) {
            targetId = getIntent().getExtras().getInt("data");
            // A negative id leaves storeAdapter unset and starts no request.
            if (targetId >= 0) {
                storeAdapter = new StoreAdapter(this, 0);
                setListAdapter(storeAdapter);
                startRefresh();
            }

        }
    }

    @Override
    public void loadData() {
        super.loadData();
        loadStoreList();
    }

    public void loadStoreList() {
        super.loadData();
        // Guards reloads too, so no request is sent without a target id.
        if (targetId >= 0) {
            DealerStoreApi.getDealerStoreCouponStores(pageIndex, targetId, new StoreListResponseListener(this));
        }
    }

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.store_list_title),
                R.drawable.back_selector);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long rowId) {
        super.onItemClick(parent, view, position, rowId);
        Bundle bundle = new Bundle();
        DisCountItemStore disCountItemStore;
        int storeId;
        // Falls back to -1 when the position is out of range or the item is null;
        // MerchantDetailActivity still opens, with that -1 as its id.
        if (parent.getCount() > position && parent.getAdapter().getItem(position) != null
                && (disCountItemStore = (DisCountItemStore) parent.getAdapter().getItem(
                position)) != null) {
            storeId = disCountItemStore.getId();
        } else {
            storeId = -1;
        }
        bundle.putInt("data", storeId);
        BaseActivity.openActivity(StoreListActivity.this,
                MerchantDetailActivity.class, bundle);
    }


}
