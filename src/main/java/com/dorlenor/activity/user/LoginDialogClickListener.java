/*
 * Confirm action of the already-registered dialog: it closes the dialog, returns the typed phone
 * number to the caller as the "mobile" extra with RESULT_OK, and closes the registration screen.
 */
package com.dorlenor.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.view.LoadingDialog;

class LoginDialogClickListener implements View.OnClickListener {
    final PhoneCheckListener listener;
    final LoadingDialog dialog;

    LoginDialogClickListener(PhoneCheckListener listener, LoadingDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", String.valueOf(listener.activity.phoneInput.getText()));
        // The extras are added to the activity's own intent, which is then passed back as the
        // result data.
        listener.activity.getIntent().putExtras(bundle);
        listener.activity.setResult(Activity.RESULT_OK, listener.activity.getIntent());
        BaseActivity.closeActivity(listener.activity);
    }
}
