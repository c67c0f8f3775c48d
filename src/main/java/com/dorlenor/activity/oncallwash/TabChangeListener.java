/*
 * Keeps the tab host in step with taps by forwarding each selected tab's position to
 * MaterialTabHost.setSelectedNavigationItem. Reselect and unselect events do nothing.
 */
package com.dorlenor.activity.oncallwash;

import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.tabhost.TabItem;
import com.dorlenor.view.tabhost.TabListener;

class TabChangeListener implements TabListener{
	final MaterialTabHost tabHost;
	final  WashCarActivity activity;
	TabChangeListener(WashCarActivity activity,MaterialTabHost tabHost){
		this.activity=activity;
		this.tabHost=tabHost;
	}
	@Override
	public void onTabReselected(TabItem tab) {

	}

	@Override
	public void onTabSelected(TabItem tab) {
		tabHost.setSelectedNavigationItem( tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabItem tab) {

	}
}
