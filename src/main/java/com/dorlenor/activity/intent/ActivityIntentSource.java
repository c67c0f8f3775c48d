/*
 * Provides an Intent and an extras Bundle in one of two ways. It either uses a ready Intent, or
 * builds one on first request from a source activity and a target class. The built Intent is then
 * cached.
 */
package com.dorlenor.activity.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityIntentSource implements IntentSource {

    private Bundle bundle = null;
    private Intent intent = null;
    private Class activityClass=null;
    private Activity activity=null;

    public ActivityIntentSource(Activity activity, Class activityClass,Bundle bundle) {
        this.activity = activity;
        this.activityClass = activityClass;
        this.bundle = bundle;
    }

    public ActivityIntentSource(Intent intent, Bundle bundle) {
        this.bundle = bundle;
        this.intent = intent;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public Intent getIntent() {
        if (this.intent != null)
            return this.intent;
        // An Intent is built only when both the activity and the class are set; otherwise
        // getIntent returns null.
        if (activity != null && activityClass != null) {
            this.intent = new Intent(activity, activityClass);
        }
        return this.intent;
    }
}
