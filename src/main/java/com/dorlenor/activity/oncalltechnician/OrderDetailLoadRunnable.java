/*
 * Runnable wrapper that calls the order detail activity's loadData when run, so the load can be
 * posted or scheduled as a task.
 */
package com.dorlenor.activity.oncalltechnician;

import com.dorlenor.activity.component.BaseActivity;

class OrderDetailLoadRunnable implements Runnable {

    final TechnicianOrderDetailActivity activity;

    OrderDetailLoadRunnable(TechnicianOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadData();
    }

}
