/*
 * Adds an order count to the first tab's title. The count is applied again after each rebuild of
 * the tabs and each setNums call, so it survives when the adapter changes.
 */
package com.dorlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 带数量的标签栏：第一个标签（进行中）的标题后显示订单数
 */
public class NumPagerSlidingTabStrip extends PagerSlidingTabStrip {

    /**
     * 0 shows the bare title.
     */
    private int nums = 0;

    public NumPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public NumPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Supplies the Num variants of the layout and click listeners through the base class's factory
     * hooks, so the base strip wires them into every tab it builds.
     */
    @Override
    ViewTreeObserver.OnGlobalLayoutListener createLayoutListener() {
        return new NumTabLayoutListener(this);
    }

    @Override
    View.OnClickListener createTabClickListener(int position) {
        return new NumTabClickListener(this, position);
    }

    /**
     * The base rebuild resets every title from the adapter, so the count has to be written again
     * afterwards.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        showNums();
    }

    /**
     * 设置第一个标签的数量
     */
    public void setNums(int nums) {
        this.nums = nums;
        showNums();
    }

    private void showNums() {
        // Before setViewPager or while there are no tabs, there is no title to change yet.
        if (pager == null || tabsContainer.getChildCount() == 0) {
            return;
        }
        TextView title = findTitleView(tabsContainer.getChildAt(0));
        if (title == null) {
            return;
        }
        CharSequence pageTitle = pager.getAdapter().getPageTitle(0);
        // The title is rebuilt from the adapter each time rather than appended to the current
        // text, so counts never pile up. For example, title "Ongoing" with nums 3 gives
        // "Ongoing(3)", and nums 0 or less gives "Ongoing".
        title.setText(nums > 0 ? pageTitle + "(" + nums + ")" : pageTitle);
    }
}
