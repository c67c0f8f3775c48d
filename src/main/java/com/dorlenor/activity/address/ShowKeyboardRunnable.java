/*
 * Opens the soft keyboard for ChangeAddressActivity's nameEdit field, getting the
 * InputMethodManager from that view's context. Because it is a Runnable, it can be posted to run
 * later rather than called at once.
 */
package com.dorlenor.activity.address;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final ChangeAddressActivity activity;

    ShowKeyboardRunnable(ChangeAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.nameEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard with no extra flags.
        imm.showSoftInput(activity.nameEdit, 0);
    }

}
