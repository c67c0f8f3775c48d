// Stand-in for the Umeng feedback SDK: notification of replies from the app's team (there is no server, so
// none come); it only records whether it was switched on.
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static FeedbackPush instance;
    private boolean initialized;
    private boolean debug;

    private FeedbackPush() {
    }

    public static synchronized FeedbackPush getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPush();
        }
        return instance;
    }

    public void init(boolean debug) {
        this.initialized = true;
        this.debug = debug;
    }

}
