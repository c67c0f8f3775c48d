/*
 * Builds and shows the update dialog on the thread it runs on, which is the main looper when
 * UpdateChecker posts it. It inflates dialog_update, fills the message with the description and
 * titles the dialog with the version name. The positive button starts the download; the negative
 * button records a skip when its checkbox is ticked.
 */
package com.dorlenor.update;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.update.bean.VersionInfo;

class UpdateDialogRunnable implements Runnable {
    final UpdateChecker updater;
    final Context context;
    final VersionInfo info;

    UpdateDialogRunnable(UpdateChecker updater, Context context, VersionInfo info) {
        this.updater = updater;
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_update, null);
        TextView message = (TextView) root.findViewById(R.id.message);
        CheckBox nextPass = (CheckBox) root.findViewById(R.id.nextPass);
        // A null description shows empty text.
        message.setText(info.getDescription() == null ? "" : info.getDescription());
        new AlertDialog.Builder(context)
                .setTitle(String.format("新版本%s可用", info.getVersion()))
                .setView(root)
                .setPositiveButton("更新", new InstallClickListener(this))
                .setNegativeButton("取消", new NextPassClickListener(this, nextPass))
                .show();
    }
}
