/*
 * Tab listener for CarConfirmArriveOrderActivity: when a tab is selected, it tells the
 * MaterialTabHost to select the navigation item at that tab's position, while reselection and
 * unselection do nothing.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.tabhost.TabItem;
import com.dorlenor.view.tabhost.TabListener;

class ArriveOrderTabListener implements TabListener {

    ArriveOrderTabListener(CarConfirmArriveOrderActivity activity, MaterialTabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabSelected(TabItem tab) {
        // Keeps the host's highlighted item in step with the tab the user picked.
        this.tabHost.setSelectedNavigationItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabItem tab) {

    }

    @Override
    public void onTabUnselected(TabItem tab) {


    }

    final CarConfirmArriveOrderActivity activity;
    final MaterialTabHost tabHost;

}
