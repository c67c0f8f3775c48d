/*
 * Runnable that asks the input method manager to show the soft keyboard for the nickname field of
 * NickEditActivity, with no flags.
 */
package com.dorlenor.activity.user;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final NickEditActivity activity;

    ShowKeyboardTask(NickEditActivity nickEditActivity) {
        this.activity = nickEditActivity;
    }

    @Override
    public void run() {
        ((InputMethodManager) activity.nickInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.nickInput, 0);
    }
}
