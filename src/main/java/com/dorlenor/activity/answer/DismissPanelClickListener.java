package com.dorlenor.activity.answer;

import android.view.View;

/**
 * 取消事件
 *
 */
class DismissPanelClickListener implements View.OnClickListener {

    final AskActivity activity;

    DismissPanelClickListener(AskActivity askActivity) {
        activity = askActivity;
    }

    @Override
    public void onClick(View v) {
        // The photo request is cancelled before the panel closes.
        activity.photoHelper.cancel();
        activity.loadingDialog.dismiss();
    }

}
