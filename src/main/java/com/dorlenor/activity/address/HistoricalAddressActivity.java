/*
 * Lists the member's saved addresses for the given type, returns the tapped one to the caller and
 * deletes any address the adapter reports as removed. Pull-to-refresh goes through refreshData to
 * loadHistory, which asks MemberAddressApi for the list with HistoricalAddressListener as the
 * callback.
 */
package com.dorlenor.activity.address;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.AddressAdapter;
import com.dorlenor.gateway.api.MemberAddressApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.MemberAddressDTO;

public class HistoricalAddressActivity extends BaseActivity implements AddressAdapter.OnAddressRemovedListener {
	AddressAdapter	adapter;
	private int     type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historical_activity);
		initTitleBar();
        initReloadViews();
		initPullToRefresh();
        initViews();
        initData();
        setupAdapter();
        startRefresh();
		com.umeng.analytics.MobclickAgent.onEvent(this,"m_bookWash_his");
        Bundle bd=getIntent().getExtras();
		if(bd!=null){
            type = bd.getInt("type");
        }
    }

    /**
     * The adapter is created only when the pull-to-refresh view has a list view; it gets this
     * activity as its removal listener.
     */
    public void setupAdapter(){
        if (pullToRefreshView.getAbsListView() != null) {
            adapter = new AddressAdapter(this, R.layout.historicall_address_item, this);
            setListAdapter(adapter);
        }
    }

	public void loadHistory(){
        MemberAddressApi.listAddresses(new BaseApiQuery(1, 1000), type, new HistoricalAddressListener(this));
    }

	@Override
	public void refreshData() {
		super.refreshData();
		loadHistory();
	}

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.address_history_title), R.drawable.back_selector);
    }

    @Override
    protected void initData() {

    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The position is bounds-checked and the item type-checked before use; the address goes
		// back under the key "MemberAddressDTO" on the launching intent.
		if (parent.getAdapter().getCount() > position && parent.getAdapter().getItem(position) instanceof MemberAddressDTO) {
            MemberAddressDTO vo = (MemberAddressDTO) parent.getAdapter().getItem(position);
			if (vo != null) {
				Bundle bd = new Bundle();
				bd.putSerializable("MemberAddressDTO", vo);
				getIntent().putExtras(bd);
				setResult(Activity.RESULT_OK, getIntent());
				com.umeng.analytics.MobclickAgent.onEvent(this,"m_bookWash_his_c");

			}
		}
		// Closes whether or not an address was chosen; when none was, no result is set here.
		closeActivity(this);
	}

	@Override
	public void onAddressRemoved(MemberAddressDTO address) {
		if (address != null) {
            // Deletes by id, and the listener also gets the address object itself.
            MemberAddressApi.deleteAddress(address.getId(), new HistoricalAddressSaveListener(this, address));
		}
	}

}
