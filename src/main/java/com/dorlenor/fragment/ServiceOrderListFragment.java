/*
 * Paged list of the user's service orders, fetched 15 at a time from the current offset through
 * MyOrderApi, with ServiceOrderCallback receiving the result. A tap routes by order type and
 * status. Wash orders open the payment page while still created and the detail page otherwise.
 * Maintain and repair orders get an orderType extra, then open the payment page when serviced but
 * unpaid and the detail page otherwise. A tap on any other type opens nothing.
 */
package com.dorlenor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallmaintain.CarMainTainOrderDetailActivity;
import com.dorlenor.activity.oncallmaintain.CarManTainPayActivity;
import com.dorlenor.activity.oncallwash.WashOrderDeatilActivity;
import com.dorlenor.activity.oncallwash.WashOrderPayActivity;
import com.dorlenor.gateway.api.MyOrderApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.ServiceOrderListDTO;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.OrderType;
import com.dorlenor.gateway.enums.PayStatus;

public class ServiceOrderListFragment extends PagedListFragment {
	

	@Override
	public View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.order_list_fragment, null);
	}

	@Override
	protected void setupAdapter() {
		initOrderAdapter();
		setListAdapter(this.adapter);
	}
	
	private void initOrderAdapter() {
		adapter = new ServiceOrderAdapter(this, getActivity(), R.layout.order_item_layout);
	}
	
	public void loadOrders() {
		MyOrderApi.listServiceOrders(new BaseApiQuery(offset,15), new ServiceOrderCallback(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		ServiceOrderListDTO order = (ServiceOrderListDTO) adapter.getItem(position);
		// orderId is put for every tapped order, before the type is checked.
		bundle.putInt("orderId", order.getId());
		String paymentStatus = order.getPaymentStatus();
		String status = order.getOrderStatus();
		if(OrderType.ONCALLWASH.getCode().equals(order.getOrderType())){
			// Only wash orders log this analytics event.
			com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "mine_washOrder");
			if(OrderStatus.isCreated(order.getOrderStatus()))
				BaseActivity.openActivity(getActivity(), WashOrderPayActivity.class, bundle);
			else
				BaseActivity.openActivity(getActivity(), WashOrderDeatilActivity.class, bundle);
		}
		else if(OrderType.ONCALLMAINTAIN.getCode().equals(order.getOrderType()) || OrderType.ONCALLREPAIR.getCode().equals(order.getOrderType())){
			// The orderType extra comes from the ActivityTarget checks; when neither matches, no
			// orderType is put.
			if(ActivityTarget.isOncallMaintain(order.getOrderType())) bundle.putString("orderType", OrderType.ONCALLMAINTAIN.getCode());
			else if(ActivityTarget.isOncallRepair(order.getOrderType())) bundle.putString("orderType", OrderType.ONCALLREPAIR.getCode());
			// Both checks must hold: a serviced order that is already paid opens the detail page.
			if(OrderStatus.isServiced(status) && PayStatus.isUnpaid(paymentStatus))
				BaseActivity.openActivity(getActivity(), CarManTainPayActivity.class, bundle);
			else
				BaseActivity.openActivity(getActivity(), CarMainTainOrderDetailActivity.class, bundle);
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		loadOrders();
	}
	
}
