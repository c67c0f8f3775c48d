/*
 * Click handler on the registration screen that calls m.a with the activity and then re-enables
 * its failCodeView.
 */
package com.dorlenor.activity.user;

import android.view.View;

import com.ab.j.m;

class HideKeyboardClickListener implements View.OnClickListener {
    final RegistActivity activity;

    HideKeyboardClickListener(RegistActivity registActivity) {
        this.activity = registActivity;
    }

    @Override
    public void onClick(View v) {
        m.a(this.activity);
        activity.failCodeView.setEnabled(true);
    }
}
