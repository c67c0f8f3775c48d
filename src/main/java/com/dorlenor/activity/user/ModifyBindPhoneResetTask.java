/*
 * Delayed task that re-enables ModifyBindPhoneActivity's imageCodeView, reaching the activity
 * through the ModifyBindPhoneSendSmsClickListener that disabled it.
 */
package com.dorlenor.activity.user;

class ModifyBindPhoneResetTask implements Runnable {
    final ModifyBindPhoneSendSmsClickListener outer;

    ModifyBindPhoneResetTask(ModifyBindPhoneSendSmsClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        outer.activity.imageCodeView.setEnabled(true);
    }
}
