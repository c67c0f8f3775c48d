/*
 * Bridges pull-to-refresh gestures to the activity: pulling down restarts from page 0 with the
 * footer flag set, while pulling up loads the activity's next page index; both then call loadData.
 */
package com.dorlenor.activity.component;

import android.widget.AbsListView;

import com.dorlenor.view.pullrefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<AbsListView> {

	final BaseActivity activity;

	PullRefreshListener(BaseActivity args) {
		activity = args;
	}

	public void onPullDownRefresh(PullToRefreshBase<AbsListView> refreshView) {
		activity.hasFooter = true;
		activity.pageIndex = 0;
		activity.loadData();
	}

	public void onPullUpRefresh(PullToRefreshBase<AbsListView> refreshView) {
		activity.hasFooter = false;
		activity.pageIndex = activity.nextPageIndex;
		activity.loadData();
	}
}
