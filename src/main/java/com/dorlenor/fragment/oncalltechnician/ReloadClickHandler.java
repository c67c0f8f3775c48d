/*
 * Retries loading when the reload view is tapped: with a network available it hides that view and
 * starts a pull-down refresh, otherwise it only shows a network error toast.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.dorlenor.util.NetworkState;
import com.dorlenor.application.UIApplication;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.UIReLoadView;

class ReloadClickHandler implements UIReLoadView.OnClickLoadListener {
    final OrderListFragment fragment;

    ReloadClickHandler(final OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickLoad() {
        if (NetworkState.isNetworkAvailable()) {
            fragment.reloadView.hide();
            fragment.startPullRefresh();
        } else {
            ToastUtils.show(fragment.getActivity(), "网络异常");
        }
    }
}
