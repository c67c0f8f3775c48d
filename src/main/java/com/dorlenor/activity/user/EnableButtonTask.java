/*
 * Delayed task that turns the registration image-code view back on after ResendClickListener
 * disabled it.
 */
package com.dorlenor.activity.user;

class EnableButtonTask implements Runnable {
    final ResendClickListener parent;

    EnableButtonTask(ResendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.imageCodeView.setEnabled(true);
    }
}
