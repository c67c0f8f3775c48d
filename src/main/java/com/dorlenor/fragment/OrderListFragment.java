/*
 * Shows the user's orders as a paged pull-to-refresh list. PagedListFragment calls setupAdapter
 * when the activity is created, and that builds an OrderListAdapter. Each loadData call lets the
 * base class set the page offset, then requests 15 orders, and OrderListCallback fills the adapter
 * from the reply. Tapping a row opens the detail screen that matches the order's type.
 */
package com.dorlenor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.product.ProductOrderDetailActivity;
import com.dorlenor.activity.virtualproduct.VirtualProOrderDetailActivity;
import com.dorlenor.gateway.api.MyOrderApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.GoodOrderListDTO;
import com.dorlenor.gateway.enums.OrderType;

@SuppressLint("ValidFragment")
public class OrderListFragment extends PagedListFragment {

    private boolean loaded;

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.order_list_fragment, null);
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created and attached here, before initData starts any load, so the
        // callback always finds fragment.adapter set.
        createAdapter();
        setListAdapter(adapter);
    }

    private void createAdapter() {
        adapter = new OrderListAdapter(this, getActivity(), R.layout.order_item_layout);
    }

    public void loadOrders() {
        // offset is a page index, 0 on a refresh. The page size of 15 matches the full-page test
        // in isFullPage.
        MyOrderApi.listProductOrders(new BaseApiQuery(offset, 15), new OrderListCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        GoodOrderListDTO order = (GoodOrderListDTO) adapter.getItem(i);
        bundle.putInt("orderId", order.getId());
        // Only voucher and product orders open a detail screen; a tap on any other type does
        // nothing. Both screens receive the id under the key orderId.
        if (OrderType.VOUCHER.getCode().equals(order.getOrderType())) {
            BaseActivity.openActivity(getActivity(), VirtualProOrderDetailActivity.class, bundle);
        } else if (OrderType.PRODUCT.getCode().equals(order.getOrderType())) {
            BaseActivity.openActivity(getActivity(), ProductOrderDetailActivity.class, bundle);
        }
    }

    @Override
    public void loadData() {
        // super.loadData must run first: it sets offset to 0 on a refresh or to the next page, and
        // loadOrders reads offset.
        super.loadData();
        loadOrders();
    }

}
