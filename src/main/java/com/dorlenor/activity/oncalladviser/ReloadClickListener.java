/*
 * Passes a tap on the reload view to the detail activity's loadPage, which checks the network and
 * requests the order detail again.
 */
package com.dorlenor.activity.oncalladviser;

import com.dorlenor.view.UIReLoadView;

class ReloadClickListener implements UIReLoadView.OnClickLoadListener {

    final AdviserWapDetailActivity activity;

    ReloadClickListener(AdviserWapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLoad() {
        activity.loadPage();
    }
}
