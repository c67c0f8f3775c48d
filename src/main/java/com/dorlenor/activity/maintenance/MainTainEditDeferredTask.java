/*
 * Runnable that fills the edit form from the activity's loaded maintenance record, and does
 * nothing while that record is still null.
 */
package com.dorlenor.activity.maintenance;

class MainTainEditDeferredTask implements Runnable{
    final MainTainEditActivity activity;

    MainTainEditDeferredTask(MainTainEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.maintenance != null) {
            activity.fillForm(activity.maintenance);
        }
    }
}
