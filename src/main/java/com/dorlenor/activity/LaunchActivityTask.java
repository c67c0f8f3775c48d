/*
 * Runnable that moves LaunchActivity on to its next screen by calling navigateNext.
 */
package com.dorlenor.activity;

class LaunchActivityTask implements Runnable {

    final LaunchActivity activity;

    LaunchActivityTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigateNext();
    }
}
