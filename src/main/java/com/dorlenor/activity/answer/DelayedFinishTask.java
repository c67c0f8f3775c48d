/*
 * TimerTask that closes the AskActivity held by its AskSubmitCallback, which schedules it one
 * second after a successful submission.
 */
package com.dorlenor.activity.answer;

import com.dorlenor.activity.component.BaseActivity;

import java.util.TimerTask;

/**
 * 延迟关闭
 *
 */
class DelayedFinishTask extends TimerTask {

    final AskSubmitCallback outer;

    DelayedFinishTask(AskSubmitCallback askSubmitCallback) {
        outer = askSubmitCallback;
    }

    @Override
    public void run() {
        BaseActivity.closeActivity(outer.activity);
    }

}
