package com.dorlenor.util;

import android.app.Activity;
import android.os.SystemClock;

import com.dorlenor.R;
import com.dorlenor.tools.view.ToastUtils;

/**
 * "Press back again to exit": the first press only tells the user, a second one within two seconds
 * exits.
 */
public class ExitHelper {

    static final long EXIT_WINDOW_MILLIS = 2000;

    /**
     * These fields are static, so all activities in the process share the state, and it survives
     * activity recreation.
     */
    private static boolean pressed;

    private static long lastPressAt;

    public static boolean shouldExit(Activity activity) {
        // Elapsed realtime is used so that changes to the wall clock do not shift the window.
        long now = SystemClock.elapsedRealtime();
        if (pressed && now - lastPressAt < EXIT_WINDOW_MILLIS) {
            // Reset so that a further press starts a new window.
            pressed = false;
            return true;
        }
        pressed = true;
        lastPressAt = now;
        ToastUtils.show(activity, activity.getString(R.string.exit_press_again));
        return false;
    }
}
