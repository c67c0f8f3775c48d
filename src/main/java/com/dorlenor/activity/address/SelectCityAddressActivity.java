/*
 * Lists city areas for choosing a business district. onCreate reads an optional "data" flag into
 * returnData, sets up the views, builds a CityAreaAdapter with the select_city_item_layout row
 * layout, and then calls loadData. loadData shows the loading view and calls RegionApi.getAreas
 * with "30" and "0". The reply goes to SelectCityAddressResponseListener.
 */
package com.dorlenor.activity.address;

import android.os.Bundle;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.bean.CityArea;
import com.dorlenor.gateway.api.RegionApi;

/**
 * 商业圈城区选择
 */
public class SelectCityAddressActivity extends BaseActivity {

    ListView listView;
    BaseListAdapter<CityArea> cityAdapter;
    /**
     * Stays false when the intent has no extras or no "data" key.
     */
    boolean returnData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            returnData = bundle.getBoolean("data");
        }

        setContentView(R.layout.select_address_activity);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        // Runs before loadData, so cityAdapter already exists when the request goes out.
        initAdapter();
        loadData();
    }

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.select_address_title),
                R.drawable.back_selector);
        listView = (ListView) findViewById(R.id.list_view_select);
    }

    public void initAdapter() {
        // The activity is passed as both of the first two arguments; the adapter is not set on
        // listView in this method.
        cityAdapter = new CityAreaAdapter(this, this, R.layout.select_city_item_layout);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {
        loadingView.show();
        RegionApi.getAreas("30", "0", new SelectCityAddressResponseListener(SelectCityAddressActivity.this));
    }

    @Override
    public boolean isEmptyAllowed() {
        return super.isEmptyAllowed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
