/*
 * Click handler that dismisses the LoadingDialog it was built with. It keeps a LoginActivity
 * reference, but onClick uses only the dialog.
 */
package com.dorlenor.activity.user;

import android.view.View;

import com.dorlenor.tools.view.LoadingDialog;

class LoadingDialogDismissListener implements View.OnClickListener {
    final LoadingDialog dialog;
    final LoginActivity activity;

    LoadingDialogDismissListener(LoginActivity loginActivity, LoadingDialog loadingDialog) {
        this.activity = loginActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
