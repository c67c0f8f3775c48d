/*
 * Runnable that shows a short toast saying the version check failed; VersionCheckCallback posts it
 * to the main looper when the request fails.
 */
package com.dorlenor.update;

import android.content.Context;
import android.widget.Toast;

class CheckFailedToast implements Runnable {
    final VersionCheckCallback callback;
    final Context context;

    CheckFailedToast(VersionCheckCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "检查新版本失败", Toast.LENGTH_SHORT).show();
    }
}
