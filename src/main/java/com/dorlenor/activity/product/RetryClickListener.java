/*
 * Click handler that only dismisses the PaySuccessActivity's loadingDialog; it sends no request.
 */
package com.dorlenor.activity.product;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final PaySuccessActivity activity;

    RetryClickListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
    }

}
