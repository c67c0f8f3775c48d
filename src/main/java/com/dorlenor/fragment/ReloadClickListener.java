/*
 * Retry handler for BaseFragment's reload view: with no network it only shows a toast and leaves
 * the reload view visible; otherwise it hides that view and reloads.
 */
package com.dorlenor.fragment;

import com.dorlenor.util.NetworkState;
import com.dorlenor.application.UIApplication;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.UIReLoadView;

class ReloadClickListener implements UIReLoadView.OnClickLoadListener{

    final BaseFragment fragment;

    ReloadClickListener(BaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClickLoad() {
        if (NetworkState.isNetworkAvailable()) {
            fragment.reloadView.hide();
            // A fragment without a list shows the loading view and loads directly. A list
            // fragment, or one with no loading view, goes through reload, which uses a
            // pull-refresh when hasListView is set.
            if (!fragment.hasListView && fragment.loadingView != null) {
                fragment.loadingView.show();
                fragment.loadData();
            } else {
                fragment.reload();
            }
        } else {
            ToastUtils.show(
                    fragment.getActivity(), "网络异常");
        }
    }
}
