/*
 * Negative-button handler of the update dialog. If the dialog's checkbox is ticked on cancel, it
 * sets "passUpdate" in the default preferences to true. UpdateChecker.checkVersion then returns
 * early on every later call.
 */
package com.dorlenor.update;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class NextPassClickListener implements DialogInterface.OnClickListener {
    final UpdateDialogRunnable dialogRunnable;
    final CheckBox nextPass;

    NextPassClickListener(UpdateDialogRunnable dialogRunnable, CheckBox nextPass) {
        this.dialogRunnable = dialogRunnable;
        this.nextPass = nextPass;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (nextPass.isChecked()) {
            PreferenceManager.getDefaultSharedPreferences(dialogRunnable.context).edit()
                    .putBoolean("passUpdate", true)
                    .apply();
        }
    }
}
