/*
 * TimerTask scheduled 500 ms after a successful edit. When it fires on the Timer's thread, it
 * closes the activity through BaseActivity.closeActivity.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import com.dorlenor.activity.component.BaseActivity;

import java.util.TimerTask;

class ModifyOrderTimerTask extends TimerTask {
    final ModifyMaintenanceOrderActivity activity;

    ModifyOrderTimerTask(ModifyMaintenanceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseActivity.closeActivity(activity);
    }
}
