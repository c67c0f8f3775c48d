// Stand-in for the RongCloud IM kit (a chat service): the kit's context, made by RongIM.init.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext());
        }
    }

    // Null until RongIM.init has run.
    public static RongContext getInstance() {
        return instance;
    }
}
