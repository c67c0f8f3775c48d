/*
 * Orders screen with two tabs over a ViewPager of two list fragments: service orders first,
 * product orders second. Selecting a tab moves the pager through onTabSelected, and page changes
 * go to an OrdersPageChangeListener holding this activity. onCreate needs initViews first to find
 * the tab host and pager, then creates and attaches the adapter before initTabs fills it with
 * fragments.
 */
package com.dorlenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.FragmentTabAdapter;
import com.dorlenor.fragment.ServiceOrderListFragment;
import com.dorlenor.fragment.OrderListFragment;
import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.tabhost.TabItem;
import com.dorlenor.view.tabhost.TabListener;

import java.util.ArrayList;

public class OrdersGroupActivity extends BaseActivity implements TabListener{

	MaterialTabHost tabHost;
	
	private FragmentTabAdapter pagerAdapter;
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_gruop_activity);
		initViews();
		initData();
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new OrdersPageChangeListener(this));
		initTabs();
	}
	private void initTabs(){
		
		tabHost.addTab(tabHost.newTab().setText("服务订单").setTabListener(this));
		tabHost.addTab(tabHost.newTab().setText("商品订单").setTabListener(this));
		// Tab 0 is selected before the fragments are set; the pager also starts on page 0, so the
		// two agree.
		tabHost.setSelectedNavigationItem(0);
		ServiceOrderListFragment servicFragment = new ServiceOrderListFragment();
		OrderListFragment orderFragment = new OrderListFragment();
		// List order must match tab order, since onTabSelected uses the tab position directly as
		// the page index.
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(servicFragment);
		fragmentList.add(orderFragment);
		pagerAdapter.setFragments(fragmentList);
		// The fragments are set after the adapter is attached to the pager, so it is notified to
		// build the pages.
		pagerAdapter.notifyDataSetChanged();
	}
	@Override
	protected void initViews() {
		initTitleBar();
		titleDivider.setVisibility(View.GONE);
		setTitleBar("我的订单", R.drawable.back_selector);
		tabHost =(MaterialTabHost)findViewById(R.id.tabHost);
		viewPager=(ViewPager)findViewById(R.id.pager);
	}

	@Override
	protected void initData() {
		
		
	}
	@Override
	public void onTabSelected(TabItem tab) {
		
		// Tab position 0 shows the service order list and position 1 the product order list.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabItem tab) {
		
		
	}

	@Override
	public void onTabReselected(TabItem tab) {
		
	}
	

}
