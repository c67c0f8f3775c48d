/*
 * Handles a tap on the finished list's reload view: when NetworkState reports a network it hides
 * the reload view and calls the fragment's autoRefresh; otherwise it only shows a toast and leaves
 * the reload view visible.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.dorlenor.util.NetworkState;
import com.dorlenor.application.UIApplication;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.UIReLoadView;

class FinishedOrdersReloadListener implements UIReLoadView.OnClickLoadListener {

    final FinishedOrdersFragment finishedOrdersFragment;

    FinishedOrdersReloadListener(FinishedOrdersFragment finishedOrdersFragment) {
        this.finishedOrdersFragment = finishedOrdersFragment;
    }

    @Override
    public void onClickLoad() {
        if (NetworkState.isNetworkAvailable()) {
            finishedOrdersFragment.reloadView.hide();
            finishedOrdersFragment.autoRefresh();
        } else {
            ToastUtils.show(finishedOrdersFragment.getActivity(), "网络异常");
        }
    }
}
