/*
 * Retries the page in WapDetailActivity when the reload view is tapped, by calling its loadPage,
 * which checks the network again before loading.
 */
package com.dorlenor.activity.oncalltechnician.component;

import com.dorlenor.view.UIReLoadView;

class ReloadClickListener implements UIReLoadView.OnClickLoadListener {

    final WapDetailActivity activity;

    ReloadClickListener(WapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLoad() {
        this.activity.loadPage();
    }
}
