/*
 * Click listener that dismisses the loading dialog held by CarMainTainOrderSuccessActivity;
 * loadingDialog must be non-null when clicked.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    DismissDialogClickListener(CarMainTainOrderSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
    }

    final CarMainTainOrderSuccessActivity activity;
}
