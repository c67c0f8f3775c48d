/*
 * Positive-button handler of the update dialog: starts the APK download through the dialog's
 * UpdateChecker, using the dialog's context and apkPath from the parsed VersionInfo.
 */
package com.dorlenor.update;

import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogRunnable dialogRunnable;

    InstallClickListener(UpdateDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogRunnable.updater.downloadApk(dialogRunnable.context, dialogRunnable.info.getApkPath());
    }
}
