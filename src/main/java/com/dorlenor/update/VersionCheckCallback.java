/*
 * OkHttp callback for the version check, run on OkHttp's worker thread. A network failure posts a
 * toast to the main thread if the context is still alive. A successful HTTP reply is parsed by
 * Gson into Protocol. When the data is present, the context survives and the server's
 * systemVersion exceeds the installed versionCode, the update dialog is shown. Unsuccessful status
 * codes and parse errors end with no feedback.
 */
package com.dorlenor.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dorlenor.update.bean.Protocol;
import com.dorlenor.update.bean.VersionInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class VersionCheckCallback implements Callback {

    final UpdateChecker updater;
    final WeakReference contextRef;

    VersionCheckCallback(UpdateChecker updater, WeakReference contextRef) {
        this.updater = updater;
        this.contextRef = contextRef;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Context context = (Context) contextRef.get();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(new CheckFailedToast(this, context));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Non-2xx responses end here silently, unlike network failures, which show a toast.
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            Protocol protocol = null;
            try {
                protocol = gson.fromJson(new String(response.body().bytes()),
                        new ProtocolTypeToken(this)
                                .getType());
            } catch (Exception e) {
                // Any parse error, including malformed JSON or a read failure, ends the check with
                // no user feedback.
                return;
            }
            Context context = (Context) contextRef.get();
            if (protocol != null && protocol.getData() != null) {
                VersionInfo info = protocol.getData();
                if (context == null) {
                    return;
                }
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    int versionCode = packageInfo.versionCode;
                    // Strictly greater: server 12 against installed 11 shows the dialog, while 11
                    // against 11 does not.
                    if (info.getSystemVersion() > versionCode) {
                        updater.showUpdateDialog(context, info);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
