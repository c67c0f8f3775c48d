/*
 * Keeps the orders tab bar in step with the ViewPager. When a page is selected, the tab at the
 * same position is selected; scroll events are ignored.
 */
package com.dorlenor.activity;

import android.support.v4.view.ViewPager;

class OrdersPageChangeListener implements ViewPager.OnPageChangeListener {

    final OrdersGroupActivity activity;

    OrdersPageChangeListener(OrdersGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.tabHost.setSelectedNavigationItem(position);
    }
}
