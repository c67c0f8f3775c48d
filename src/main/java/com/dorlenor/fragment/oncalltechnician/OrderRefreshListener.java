/*
 * Maps the two pull gestures to loads: pull-down sets isRefreshing so loadNextPage asks for page 0
 * and the callback replaces the list; pull-up clears it so the next page is appended.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.widget.AbsListView;

import com.dorlenor.view.pullrefresh.PullToRefreshBase;

class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener<AbsListView> {
    final OrderListFragment fragment;

    OrderRefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase<AbsListView> refreshView) {
        fragment.isRefreshing = true;
        fragment.loadNextPage();
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase<AbsListView> refreshView) {
        fragment.isRefreshing = false;
        fragment.loadNextPage();
    }
}
