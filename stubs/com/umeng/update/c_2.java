// Stand-in for the Umeng update SDK (UmengUpdateAgent; no network): e() sets "update only on Wi-Fi", a()
// asks for an update check, which finds no newer version.
package com.umeng.update;

import android.content.Context;

public final class c_2 {
    private static boolean updateOnlyWifi = true;

    private c_2() {
    }

    public static void e(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void a(Context context) {
    }
}
