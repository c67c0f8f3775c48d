/*
 * Runnable that re-enables the payButton of CarManTainPayActivity when run; it must run on the UI
 * thread since it changes a view.
 */
package com.dorlenor.activity.oncallmaintain;

class EnableButtonRunnable implements Runnable {
    final CarManTainPayActivity activity;

    EnableButtonRunnable(CarManTainPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payButton.setEnabled(true);
    }
}
