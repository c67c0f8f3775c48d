/*
 * Keeps QuestionGroupActivity's navigation tabs in step with its ViewPager: when a page is
 * selected, the tab at the same index is selected too. The scroll callbacks are left empty.
 */
package com.dorlenor.activity.answer;

import android.support.v4.view.ViewPager;

/**
 * 导航页面改变事件监听
 *
 */
class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

    final QuestionGroupActivity activity;

    NavigationPageChangeListener(QuestionGroupActivity questionGroupActivity) {
        activity = questionGroupActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.tabHost.setSelectedNavigationItem(position);
    }

}
