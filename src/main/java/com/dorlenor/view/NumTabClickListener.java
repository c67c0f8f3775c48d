/*
 * Handles a tap on the tab at position in the number tab strip. Tapping another tab clears the
 * current tab's highlight through setTextColorChange and moves the pager there. Tapping the
 * current tab only notifies tabReselectedListener, when one is set.
 */
package com.dorlenor.view;

import android.view.View;

class NumTabClickListener implements View.OnClickListener {
    final NumPagerSlidingTabStrip pagerSlidingTabStrip;
    final int position;

    NumTabClickListener(NumPagerSlidingTabStrip pagerSlidingTabStrip, int position) {
        this.pagerSlidingTabStrip = pagerSlidingTabStrip;
        this.position = position;
    }
    @Override
    public void onClick(View v) {

        if (pagerSlidingTabStrip.pager.getCurrentItem() != position) {
            // The old tab view is fetched before setCurrentItem, since afterwards getCurrentItem
            // would already return position.
            View v2 = pagerSlidingTabStrip.tabsContainer.getChildAt(pagerSlidingTabStrip.pager.getCurrentItem());

            //当前页面布局取消选中状态
            pagerSlidingTabStrip.setTextColorChange(v2);
            pagerSlidingTabStrip.pager.setCurrentItem(position);
        } else {
            if (pagerSlidingTabStrip.tabReselectedListener != null) {
                pagerSlidingTabStrip.tabReselectedListener.onTabReselected(position);
            }
        }
    }
}
