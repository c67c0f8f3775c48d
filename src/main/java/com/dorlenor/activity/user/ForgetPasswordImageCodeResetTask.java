/*
 * Delayed task that re-enables ForgetPasswordActivity's imageCodeView, reaching the activity
 * through the ForgetPasswordImageCodeClickListener that disabled it.
 */
package com.dorlenor.activity.user;

class ForgetPasswordImageCodeResetTask implements Runnable {
    final ForgetPasswordImageCodeClickListener outer;

    ForgetPasswordImageCodeResetTask(ForgetPasswordImageCodeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.imageCodeView.setEnabled(true);
    }
}
