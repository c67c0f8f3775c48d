/*
 * Runnable that calls updateUserInfo on the settings activity's feedbackAgent when it is run.
 */
package com.dorlenor.activity;

class SettingUserInfoUpdater implements Runnable {

    final SettingActivity activity;

    SettingUserInfoUpdater(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.feedbackAgent.updateUserInfo();
    }
}
