/*
 * Shows a paged list of activities and opens the page of a tapped one. loadData runs the base
 * logic, then requests the page at the current offset, and a QaActivityListResponseListener built
 * on this fragment receives the result. Each row is drawn by a QaActivityAdapter. A tap passes the
 * item's URL, and its share data if there is any, to WapDetailActivity.
 */
package com.dorlenor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.gateway.api.ActivityApi;
import com.dorlenor.gateway.bean.QaActivityDTO;

public class ActivityListFragment extends PagedListFragment {
	
	@Override
	public View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.order_list_fragment, null);
	}

	@Override
	protected void setupAdapter() {
		adapter = new QaActivityAdapter(this,getActivity(), R.layout.subject_item_layout);
		this.setListAdapter(adapter);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	/**
	 * Requests activities from the offset inherited from PagedListFragment, so the base class
	 * decides which page is fetched.
	 */
	public void loadActivities(){
		ActivityApi.getActivityList(new QaActivityListResponseListener(this), offset);
	}
	
	@Override
	public void loadData() {
		super.loadData();
		loadActivities();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QaActivityDTO item = (QaActivityDTO) adapter.getItem(position);
		// Tapping a row whose activity URL is empty or null does nothing.
		if(TextUtils.isEmpty(item.getActivityUrl())) return;
		Bundle bundle = new Bundle();
		bundle.putString("linkUrl", item.getActivityUrl());
		// "hasShare" and "data" are put only when share data exists, so the opened page gets no
		// share flag otherwise.
		if(item.getShare() != null){
			bundle.putBoolean("hasShare", true);
			bundle.putSerializable("data", item.getShare()); 
		}
		WapDetailActivity.openActivity(getActivity(), WapDetailActivity.class, bundle);
	}
}
