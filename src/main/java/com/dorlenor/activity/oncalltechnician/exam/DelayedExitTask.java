/*
 * Timer task that closes CarExamActivity through BaseActivity.closeActivity; when scheduled on a
 * Timer, it runs on that timer's thread.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import com.dorlenor.activity.component.BaseActivity;

import java.util.TimerTask;

class DelayedExitTask extends TimerTask {

    final CarExamActivity activity;

    DelayedExitTask(CarExamActivity activity) {
        this.activity = activity;
    }

    public void run() {
        BaseActivity.closeActivity(this.activity);
    }
}
