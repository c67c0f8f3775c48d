/*
 * Leaves the province picker without choosing by putting the stored plate-entry view back into the
 * same dialog, which stays open.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

class ClosePlateDialogClickListener implements View.OnClickListener {
    final ValidateActivity activity;

    ClosePlateDialogClickListener(ValidateActivity validateActivity) {
        this.activity = validateActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.dialog != null) {
            this.activity.dialog.setView(this.activity.dialogView);
        }
    }
}
