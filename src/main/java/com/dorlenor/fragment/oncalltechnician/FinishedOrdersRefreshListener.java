/*
 * Turns the list's pull gestures into loads for FinishedOrdersFragment: each direction first sets
 * the fragment's refreshing flag, true for pull-down and false for pull-up, then calls reloadPage,
 * which reads it to choose page 0 or the next page.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.widget.AbsListView;

import com.dorlenor.view.pullrefresh.PullToRefreshBase;

class FinishedOrdersRefreshListener implements PullToRefreshBase.OnRefreshListener<AbsListView> {

    final FinishedOrdersFragment finishedOrdersFragment;

    FinishedOrdersRefreshListener(FinishedOrdersFragment finishedOrdersFragment) {
        this.finishedOrdersFragment = finishedOrdersFragment;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase<AbsListView> refreshView) {
        finishedOrdersFragment.refreshing = true;
        finishedOrdersFragment.reloadPage();
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase<AbsListView> refreshView) {
        finishedOrdersFragment.refreshing = false;
        finishedOrdersFragment.reloadPage();
    }
}
