/*
 * Closes the one-button failure dialog that ValidateResponseListener shows when redemption returns
 * a non-success code. The dialog is passed in because each failure creates a new one.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

import com.dorlenor.tools.view.LoadingDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final ValidateResponseListener responseListener;
    final LoadingDialog dialog;

    DialogDismissClickListener(ValidateResponseListener validateResponseListener, LoadingDialog loadingDialog) {
        this.responseListener = validateResponseListener;
        this.dialog = loadingDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
