/*
 * Counts started activities to detect the app coming to the foreground, and on that event asks the
 * server to check the stored member header. A configuration change stops and restarts an activity,
 * so the flag recorded on stop suppresses a false foreground event on the restart.
 */
package com.dorlenor.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.MemberApi;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private boolean changingConfig;
    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        startedCount++;
        // Only the change from 0 to 1 counts: opening a second activity makes the count 2 and does
        // nothing. The flag is cleared afterwards, so it skips only the restart that follows a
        // configuration change.
        if (startedCount == 1 && !changingConfig) {
            onFirstActivityStarted(activity);
        }
        changingConfig = false;
    }

    private void onFirstActivityStarted(Activity activity) {
        verifyMemberSession();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            onLastActivityStopped(activity);
        }
        changingConfig = activity.isChangingConfigurations();
    }

    private void onLastActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void verifyMemberSession() {

        String header = AppSettings.getInstance().getString("x-cby-member", "");

        // With no stored header there is no session to check, so no request is sent.
        if (TextUtils.isEmpty(header)) {

            return;
        }
        MemberApi.updateHeader(header, new MemberSessionListener(this));

    }

}
