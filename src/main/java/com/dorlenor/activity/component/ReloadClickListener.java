/*
 * Handles a tap on the reload view. With a network available it hides that view and starts loading
 * again; without one it only shows a toast.
 */
package com.dorlenor.activity.component;

import com.dorlenor.util.NetworkState;
import com.dorlenor.application.UIApplication;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.UIReLoadView;

class ReloadClickListener implements UIReLoadView.OnClickLoadListener{
	final BaseActivity activity;

	ReloadClickListener(BaseActivity args){
		activity = args;
	}
	public void onClickLoad() {
		if (NetworkState.isNetworkAvailable()) {
			activity.reloadView.hide();
			// Activities with a list view, or with no loading view, reload through startRefresh;
			// the rest call loadData directly.
			if ((activity.hasListView) || (activity.loadingView == null)) {
				activity.startRefresh();
			} else {
				activity.loadData();
			}
		} else {
			ToastUtils.show(activity, "网络异常");
		}
	}
}
