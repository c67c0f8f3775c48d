/*
 * Runnable that calls saveProjects on the given SaveExamProjectActivity and only afterwards closes
 * that activity through BaseActivity.closeActivity.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import com.dorlenor.activity.component.BaseActivity;

class SaveExamFinishTask implements java.lang.Runnable {
    final SaveExamProjectActivity activity;

    SaveExamFinishTask(SaveExamProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveProjects();
        BaseActivity.closeActivity(activity);
    }
}
