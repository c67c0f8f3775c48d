package com.dorlenor.activity.merchant;

/**
 * Hides the lookup error line after its delay.
 */
class HideErrorRunnable implements Runnable {
    final CouponQueryResponseListener listener;

    HideErrorRunnable(CouponQueryResponseListener couponQueryResponseListener) {
        this.listener = couponQueryResponseListener;
    }

    @Override
    public void run() {
        this.listener.activity.errorLayout.setVisibility(8);
    }
}
