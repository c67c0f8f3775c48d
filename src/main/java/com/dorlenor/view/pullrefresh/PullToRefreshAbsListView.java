/*
 * Pull-to-refresh for an AbsListView that the layout file places as a child. The list is found
 * once inflation ends, and the positions of the first and last visible rows decide when a pull
 * down or a pull up may start.
 */
package com.dorlenor.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull to refresh around the list or grid that the layout file puts inside it.
 */
public class PullToRefreshAbsListView extends PullToRefreshBase<AbsListView> {

    public PullToRefreshAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView findRefreshableView() {
        // Takes the first AbsListView among the children; PullToRefreshBase calls this before it
        // adds its header and footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
        }
        throw new IllegalStateException("PullToRefreshAbsListView needs a list or grid inside it");
    }

    public AbsListView getAbsListView() {
        return getRefreshableView();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getAbsListView().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        AbsListView list = getAbsListView();
        // Ready when the list shows no rows, or when the first row is position 0 and its top sits
        // no higher than the top padding, so nothing above is left to scroll.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        AbsListView list = getAbsListView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        // Ready at the bottom when the last adapter item is visible and its bottom edge lies
        // inside the bottom padding.
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1
                && last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
