/*
 * Tab callback for the car-confirm arrival screen. It keeps the MaterialTabHost's selected
 * navigation item in step with the tab the user picks, while unselect and reselect do nothing.
 */
package com.dorlenor.activity.oncalltechnician;

import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.tabhost.TabItem;
import com.dorlenor.view.tabhost.TabListener;

class CarConfirmTabListener implements TabListener {

    final TechnicianCarConfirmArriveOrderActivity activity;
    final MaterialTabHost tabHost;

    CarConfirmTabListener(TechnicianCarConfirmArriveOrderActivity activity,
            MaterialTabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabUnselected(TabItem tab) {
    }

    @Override
    public void onTabSelected(TabItem tab) {
        // The tab's own position is fed back to the host so the highlighted item follows the tap;
        // the position is used as given, with no range check here.
        tabHost.setSelectedNavigationItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabItem tab) {
    }

}
