/*
 * Handles download-complete broadcasts for the update APK. The broadcast's download id is compared
 * with the id that UpdateChecker.downloadApk saved under "id" in the "version" preferences. On a
 * match, the saved id is cleared and DownloadManager supplies the local file name. An install
 * intent starts only if the archive has this app's package name and the same signature array as
 * the installed app. The receiver then unregisters itself through the context it was built with.
 */
package com.dorlenor.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final UpdateChecker updater;
    final Context context;

    DownloadCompleteReceiver(UpdateChecker updater, Context context) {
        this.updater = updater;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Yields -1 when the broadcast carries no id; that never matches, because a missing saved
        // id is also -1 and the id != -1 test rejects it first.
        long comleteId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferences versions = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        long id = versions.getLong("id", -1);
        if (id != -1 && comleteId == id) {
            // The id is removed on a match, so each saved id gets at most one install attempt.
            versions.edit().remove("id").apply();
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_VIEW);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Cursor query = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            String fileUri = null;
            // An empty cursor leaves fileUri null, so no install starts, but the receiver still
            // unregisters below.
            if (query.moveToFirst()) {
                int fileUriIdx = query.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                fileUri = query.getString(fileUriIdx);
            }
            if (fileUri != null && isSignedLikeInstalledApp(context, fileUri)) {
                intent2.setDataAndType(Uri.parse("file://" + fileUri), "application/vnd.android.package-archive");
                context.startActivity(intent2);
            }
            // Runs only after a matching completion; broadcasts for other downloads leave the
            // receiver registered.
            this.context.unregisterReceiver(DownloadCompleteReceiver.this);
        }
    }

    /**
     * Returns true only when the archive parses, carries signatures and names this app's package,
     * and its signature array equals the installed one element by element in the same order.
     */
    private static boolean isSignedLikeInstalledApp(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
