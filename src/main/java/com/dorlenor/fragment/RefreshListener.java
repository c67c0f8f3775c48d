/*
 * Bridges pull-to-refresh gestures to BaseFragment.loadData. A pull-down sets refreshing to true
 * and a pull-up sets it to false before the call, because loadData implementations such as
 * HomeFragment's read the flag during the load.
 */
package com.dorlenor.fragment;

import android.widget.AbsListView;

import com.dorlenor.view.pullrefresh.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<AbsListView>{

    final BaseFragment fragment;

    RefreshListener(BaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase<AbsListView> refreshView) {
        fragment.refreshing = true;
        fragment.loadData();
    }

    @Override
    public void onPullUpRefresh(
            PullToRefreshBase<AbsListView> refreshView) {
        fragment.refreshing = false;
        fragment.loadData();
    }
}
