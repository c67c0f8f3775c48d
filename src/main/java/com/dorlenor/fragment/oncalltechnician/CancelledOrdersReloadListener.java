/*
 * Handles a tap on the cancelled list's reload view: when NetworkState reports a network it hides
 * the reload view and calls the fragment's autoRefresh; otherwise it only shows a toast and leaves
 * the reload view visible.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.dorlenor.util.NetworkState;
import com.dorlenor.application.UIApplication;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.UIReLoadView;

class CancelledOrdersReloadListener implements UIReLoadView.OnClickLoadListener {

    final CancelledOrdersFragment cancelledOrdersFragment;

    CancelledOrdersReloadListener(CancelledOrdersFragment cancelledOrdersFragment) {
        this.cancelledOrdersFragment = cancelledOrdersFragment;
    }

    @Override
    public void onClickLoad() {
        if (NetworkState.isNetworkAvailable()) {
            cancelledOrdersFragment.reloadView.hide();
            cancelledOrdersFragment.autoRefresh();
        } else {
            ToastUtils.show(cancelledOrdersFragment.getActivity(), "网络异常");
        }
    }
}
