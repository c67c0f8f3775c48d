/*
 * Runs on the view's executor and posts one message carrying the step targetValue / frames, raised
 * to at least 0.01; a target of 10 over 25 frames gives a step of 0.4.
 */
package com.dorlenor.view.widget;

import android.os.Message;

class RunningTextTask implements Runnable {
    final RunningTextView view;

    RunningTextTask(RunningTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Message msg = view.handler.obtainMessage();
        double tmp = view.targetValue / view.frames;
        msg.obj = (tmp < 0.01) ? 0.01 : tmp;
        view.handler.sendMessage(msg);

    }
}
