// Stand-in for the Umeng update SDK (UmengUpdateAgent; no network): e() sets "update only on Wi-Fi", a()
// asks for an update check, which finds no newer version. It records the setting and the checks.
package com.umeng.update;

import android.content.Context;

public final class c_2 {
    private static boolean updateOnlyWifi = true;
    private static int checks;

    private c_2() {
    }

    public static void e(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void a(Context context) {
        checks++;
    }

    public static boolean isUpdateOnlyWifi() {
        return updateOnlyWifi;
    }

    public static int getCheckCount() {
        return checks;
    }
}
