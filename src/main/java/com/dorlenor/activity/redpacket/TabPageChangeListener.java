/*
 * Page listener that keeps the tab host in step with the ViewPager: each selected page position is
 * set as the selected tab, and scroll events are ignored.
 */
package com.dorlenor.activity.redpacket;

import android.support.v4.view.ViewPager;

/**
 * tab页变更监听
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener{
    final UserRedPacketActivity userRedPacketActivity;

    TabPageChangeListener(UserRedPacketActivity activity) {
        userRedPacketActivity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        userRedPacketActivity.tabHost.setSelectedNavigationItem(position);
    }
    @Override
    public void onPageScrolled(int i, float v, int i2) {}
    @Override
    public void onPageScrollStateChanged(int i) {}
}
