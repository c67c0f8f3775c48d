/*
 * Hides ValidateActivity's error bar; CouponQueryResponseListener posts this 1500 ms after showing
 * a failed lookup's message.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

class HideErrorRunnable implements Runnable {
    final CouponQueryResponseListener listener;

    HideErrorRunnable(CouponQueryResponseListener couponQueryResponseListener) {
        this.listener = couponQueryResponseListener;
    }

    @Override
    public void run() {
        this.listener.activity.errorLayout.setVisibility(View.GONE);
    }
}
