/*
 * Paged list of bonuses in one of two modes fixed at construction, available or unavailable. The
 * mode picks both the row adapter and the request, and each request asks for 15 items from the
 * current offset. The subscribed callback routes back into handleResponse. That method parses the
 * data with Gson, clears the list on refresh, appends the new items, and sets the empty hint and
 * pull-to-load.
 */
package com.dorlenor.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dorlenor.R;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

/**
 * 优惠券
 *
 */
@SuppressLint("ValidFragment")
public class BonusListFragment extends PagedListFragment {
	/**
	 * Set only by the one-argument constructor and false by default, so the no-argument
	 * constructor gives the available list.
	 */
	private boolean unavailable;
	private LinearLayout emptyView;
	
	public BonusListFragment() {
	}
	
	public BonusListFragment(boolean unavailable) {
		this.unavailable = unavailable;
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.order_list_fragment, null);
	}
	
	@Override
	public void onContentViewReady(View contentView) {
		// The empty hint is looked up here because handleResponse changes its visibility on every
		// response.
		emptyView = (LinearLayout)contentView.findViewById(R.id.empty_hit);
	}

	@Override
	protected void setupAdapter() {
		// The unavailable mode uses its own row layout and an adapter that also sets a status
		// icon.
		if( unavailable )  initUnavailableAdapter();
		else initAvailableAdapter();
		this.setListAdapter(adapter);
	}
	
	private void initUnavailableAdapter() {
		adapter = new UnavailableBonusAdapter(this, getActivity(), R.layout.hongbao_unavailable_item);
	}
	
	private void initAvailableAdapter() {
		adapter = new AvailableBonusAdapter(this, getActivity(), R.layout.hongbao_available_item);
	}
	
	/**
	 * Called by both adapters for every row. The price goes through string concatenation before
	 * trimTrailingZeros, so a double price of 10.0 reaches it as "10.0".
	 */
	void bindBonus(CommonViewHolder holder, BonusDTO item) {
		holder.setText(R.id.hong_txt, item.getTitle());
		// The validity line is shown only when invalidAt is positive; otherwise it is cleared.
		if(item.getInvalidAt() > 0) holder.setText(R.id.hong_time, "有效期至" + DateUtil.formatMillis(DateUtil.DATE_FORMAT, item.getInvalidAt()));
		else holder.setText(R.id.hong_time, "");
		
		holder.setText(R.id.hong_type, item.getBonusScopes());
		holder.setText(R.id.hong_price, TextFormatter.trimTrailingZeros(item.getPrice() + ""));
	}
	
	public void loadBonuses(){
		// Both requests ask for 15 items from offset. The two modes differ in both the endpoint
		// and the callback class.
		if( !unavailable ) BonusApi.listAvailableBonuses( new BaseApiQuery(offset,15)).subscribe( new BonusCallback(this));
		else BonusApi.listHistoryBonuses(new BaseApiQuery(offset, 15)).subscribe( new BonusErrorCallback(this));
	}
	
	void handleResponse(ResponseProtocol response, boolean httpError){
		// Each response first stops the refresh indicator and hides the empty hint, so every
		// branch starts from a hidden hint.
		finishRefresh();
		emptyView.setVisibility(View.GONE);
		
		// httpError is the response's isLocalErr flag. The reload view is shown only while
		// refreshing, so a failed page load keeps the rows already shown.
		if(httpError) {
			if(refreshing)	reloadView.show();
			ToastUtils.show(getActivity(), "请求失败,请稍后再试");
		}else{									
			if(response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS){
				List<BonusDTO> bonuses = new Gson().fromJson(response.getData(),  new BonusTypeToken(this).getType());
				// A refresh replaces the list, while a later page is appended.
				if(refreshing) adapter.clear();
				
				// A null or empty page leaves the pull-to-load setting as it was, because
				// setPullLoadEnabled is only called for a non-empty page.
				if(null != bonuses && bonuses.size() > 0){
					adapter.addAll(bonuses);
					// Pull-to-load stays enabled only while pages come back full, as isFullPage
					// judges from the page size.
					refreshView.setPullLoadEnabled(isFullPage(bonuses.size()));
				}
				// Checked after adding, so the hint shows whenever the adapter ends up empty, for
				// example when a refresh returns no bonuses.
				if(isAdapterEmpty(adapter)) emptyView.setVisibility(View.VISIBLE);
				
			}else{
				// For a non-success code the server's message is shown as the toast.
				if(refreshing)  reloadView.show();
				ToastUtils.show(getActivity(),  response.getMsg());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	@Override
	public void loadData() {
		super.loadData();
		loadBonuses();
	}
}
