// Stand-in for the Umeng feedback SDK: its logging switch.
package com.umeng.fb.util;

public final class Log {
    public static boolean LOG;

    private Log() {
    }
}
