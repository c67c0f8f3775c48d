/*
 * Dismisses the redemption result dialog; showValidateResult posts this to run 1500 ms after
 * showing it.
 */
package com.dorlenor.activity.merchant;

import com.dorlenor.tools.view.LoadingDialog;

class DismissDialogRunnable implements Runnable {
    final ValidateActivity activity;
    final LoadingDialog dialog;

    DismissDialogRunnable(ValidateActivity validateActivity, LoadingDialog loadingDialog) {
        this.activity = validateActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
