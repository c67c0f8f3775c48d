/*
 * Refreshes the captcha: the image-code view is disabled, a new image is requested, and
 * EnableButtonTask re-enables the view 2000 ms later, so taps within those two seconds do nothing.
 */
package com.dorlenor.activity.user;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final RegistActivity activity;

    ResendClickListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.imageCodeView.setEnabled(false);
        activity.fetchImageCode();
        activity.imageCodeView.postDelayed(new EnableButtonTask(this), 2000L);
    }
}
