/*
 * Lists dealer stores for the fixed city id 154 and returns the tapped store to the caller.
 * loadData shows the loading view and calls CbyStoreApi with this activity as the listener.
 * onSuccessResponse parses the reply through DealerStoreTypeToken and adds the stores to a
 * DealerStoreAdapter. onItemClick puts the chosen store into a "data" parcel, sets RESULT_OK and
 * closes the screen. A store passed in under "data" is read into selectedStore.
 */
package com.dorlenor.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.CbyStoreApi;
import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

public class SelectStoreAddressActivity extends BaseActivity {

    private BaseListAdapter<DealerStoreDTO> storeAdapter;
    DealerStoreDTO selectedStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_store_address_activity);
        initTitleBar();
        initReloadViews();
        initPullToRefresh();
        initViews();
        initData();
        loadData();
        // Runs after loadData has started the request; the request does not use selectedStore, so
        // this order has no effect on what loads.
        readIntentStore();
    }

    public void readIntentStore() {
        setTitleBar("选择门店", R.drawable.back_selector);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the caller passed no "data" parcel.
            selectedStore = bundle.getParcelable("data");
            if (selectedStore != null) {

            }
        }
    }

    @Override
    protected void initViews() {
        pullToRefreshView.setPullLoadEnabled(false);
        // With pull refresh and pull load both off, the user cannot start a reload by pulling.
        pullToRefreshView.setPullRefreshEnabled(false);
        hasListView = false;
        storeAdapter = new DealerStoreAdapter(this, this, R.layout.select_store_address_layout);
        setListAdapter(storeAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {
        super.loadData();
        loadingView.show();
        CbyStoreApi.getStoresByCity(154, this);
    }

    @Override
    public void onSuccessResponse(ResponseProtocol protocol) {
        super.onSuccessResponse(protocol);
        // The loading view is hidden before the code is checked, so it closes on success and
        // failure alike.
        loadingView.hideNow();
        if (protocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            List<DealerStoreDTO> dealerStoreDTOs = gson.fromJson(protocol.getData(), new DealerStoreTypeToken(this).getType());
            // A null or empty list adds nothing and shows no message.
            if (dealerStoreDTOs != null && dealerStoreDTOs.size() > 0) {
                storeAdapter.addAll(dealerStoreDTOs);
            }
        } else {
            ToastUtils.show(this, protocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol protocol) {
        super.onErrorResponse(protocol);
        loadingView.hideNow();
        ToastUtils.show(this, "网络异常,请稍后重试!");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, position);
        // A position at or beyond the adapter count is ignored, and the screen stays open.
        if (storeAdapter.getCount() > position) {
            DealerStoreDTO dealerStoreDTO = storeAdapter.getItem(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // A null item still returns RESULT_OK, with an empty bundle.
            if (dealerStoreDTO != null) {
                bundle.putParcelable("data", dealerStoreDTO);
            }
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            closeActivity(SelectStoreAddressActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
