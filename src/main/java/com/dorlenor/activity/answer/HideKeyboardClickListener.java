/*
 * Click listener that passes its AskActivity to com.ab.j.m.a and does nothing else.
 */
package com.dorlenor.activity.answer;

import android.view.View;

/**
 * 隐藏键盘的监听器
 *
 */
class HideKeyboardClickListener implements View.OnClickListener {

    final AskActivity activity;

    HideKeyboardClickListener(AskActivity askActivity) {
        activity = askActivity;
    }

    @Override
    public void onClick(View v) {
        com.ab.j.m.a(activity);
    }

}
