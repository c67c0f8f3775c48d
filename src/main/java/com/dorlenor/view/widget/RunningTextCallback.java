/*
 * Handles each counting step on the handler's thread. It shows the current value, adds the step
 * carried in msg.obj, and re-sends the same step while the value is below targetValue; once it is
 * not, it shows the target exactly. The shown value therefore trails the sum by one step.
 */
package com.dorlenor.view.widget;

import android.os.Handler;
import android.os.Message;

class RunningTextCallback implements Handler.Callback {
    final RunningTextView view;

    RunningTextCallback(RunningTextView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        view.setText(view.format.format(view.currentValue).toString());
        String str = msg.obj.toString();
        view.currentValue += Double.parseDouble(str);
        if (view.currentValue < view.targetValue) {
            Message msg2 = view.handler.obtainMessage();
            msg2.obj = msg.obj;
            view.handler.sendMessage(msg2);
        } else {
            view.setText(view.format.format(view.targetValue).toString());
        }
        return true;
    }
}
