/*
 * Turns the list's pull gestures into loads for CancelledOrdersFragment: each direction first sets
 * the fragment's refreshing flag, true for pull-down and false for pull-up, then calls reloadPage,
 * which reads that flag to choose page 0 or the next page.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.widget.AbsListView;

import com.dorlenor.view.pullrefresh.PullToRefreshBase;

class CancelledOrdersRefreshListener implements PullToRefreshBase.OnRefreshListener<AbsListView> {

    final CancelledOrdersFragment cancelledOrdersFragment;

    CancelledOrdersRefreshListener(CancelledOrdersFragment cancelledOrdersFragment) {
        this.cancelledOrdersFragment = cancelledOrdersFragment;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase<AbsListView> refreshView) {
        cancelledOrdersFragment.refreshing = true;
        cancelledOrdersFragment.reloadPage();
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase<AbsListView> refreshView) {
        cancelledOrdersFragment.refreshing = false;
        cancelledOrdersFragment.reloadPage();
    }
}
