/*
 * Click handler that opens a new BonusSourceDialog only once the PaySuccessActivity holds
 * bonusSourceInfo. Before that info is set, a click does nothing.
 */
package com.dorlenor.activity.product;

import android.view.View;

import com.dorlenor.util.BonusSourceDialog;

class DetailClickListener implements View.OnClickListener {

    final PaySuccessActivity activity;

    DetailClickListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bonusSourceInfo != null) {
            BonusSourceDialog dialog = new BonusSourceDialog();
            dialog.show(activity, activity.bonusSourceInfo);
        }
    }

}
