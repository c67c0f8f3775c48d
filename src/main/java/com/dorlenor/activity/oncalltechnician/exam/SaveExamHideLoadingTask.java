/*
 * Runnable that, when run, hides the given SaveExamProjectActivity's loadingView at once through
 * hideNow.
 */
package com.dorlenor.activity.oncalltechnician.exam;

class SaveExamHideLoadingTask implements java.lang.Runnable {
    final SaveExamProjectActivity activity;

    SaveExamHideLoadingTask(SaveExamProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.hideNow();
    }
}
