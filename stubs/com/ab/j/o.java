// Stand-in for AbFrame's file helper (AbFileUtil): the app's working folders, made on first use.
package com.ab.j;

import android.content.Context;

import java.io.File;

public final class o {
    private o() {
    }

    // Where downloaded images are kept (under the cache dir).
    public static String c(Context context) {
        return dir(new File(context.getCacheDir(), "image"));
    }

    // Where cached data is kept (under the files dir).
    public static String e(Context context) {
        return dir(new File(context.getFilesDir(), "cache"));
    }

    private static String dir(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }
}
