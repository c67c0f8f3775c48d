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
        // Takes a photo; the panel closes as the camera opens.
        activity.photoHelper.takePhoto();
        activity.loadingDialog.dismiss();
    }

}
