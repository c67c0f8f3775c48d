/*
 * Entry point of the update flow. checkVersion cancels any pending request and stops if the user
 * chose to skip updates. Otherwise it issues an asynchronous GET to the version endpoint, and
 * VersionCheckCallback handles the reply. When a newer version is found, the callback calls
 * showUpdateDialog, which posts the dialog to the main thread. The dialog's install button calls
 * downloadApk, which registers a DownloadCompleteReceiver, enqueues the APK with DownloadManager
 * and saves the download id so the receiver can recognise it.
 */
package com.dorlenor.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dorlenor.config.AppSettings;
import com.dorlenor.update.bean.VersionInfo;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UpdateChecker {
    private static final String PASS_UPDATE_KEY = "passUpdate";
    /**
     * Last request issued; kept so a later checkVersion call can cancel one still in flight.
     */
    private Call call;

    void showUpdateDialog(Context context, VersionInfo info) {
        // Posting to the main looper lets the caller on OkHttp's worker thread show a dialog.
        new Handler(Looper.getMainLooper()).post(new UpdateDialogRunnable(this, context, info));
    }

    void downloadApk(Context context, String url) {
        SharedPreferences versions = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (url != null && (url.contains("http://") || url.contains("https://"))) {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle("示例应用");
            request.setVisibleInDownloadsUi(true);
            request.setDescription("新的版本");
            // Each call registers a fresh receiver before enqueueing; a receiver unregisters
            // itself only after the download matching the saved id completes.
            registerDownloadReceiver(context);
            long id = downloadManager.enqueue(request);
            // Overwrites any earlier id, so only the most recently enqueued download leads to an
            // install prompt.
            versions.edit().putLong("id", id).apply();
        } else {
            Toast.makeText(context, "下载连接无效", Toast.LENGTH_SHORT).show();
        }
    }

    public void registerDownloadReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(new DownloadCompleteReceiver(this, context), intentFilter);
    }

    public void checkVersion(Context context) {
        // The callback gets only this weak reference, so a pending request does not keep the
        // context alive.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        boolean pass = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PASS_UPDATE_KEY, false);
        if (pass) {
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        call = okHttpClient.newCall(new Request.Builder()
                .url(AppSettings.getInstance().getApiUrl() + "/version/checkVersion")
                .get()
                .build());
        call.enqueue(new VersionCheckCallback(this, contextWeakReference));
    }
}
