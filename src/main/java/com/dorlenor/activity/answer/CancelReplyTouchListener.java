/*
 * Touch handler on AnswerDetailActivity that drops a pending reply target and restores the default
 * hint.
 */
package com.dorlenor.activity.answer;

import android.view.MotionEvent;
import android.view.View;

import com.dorlenor.util.KeyboardUtils;

/**
 * 取消回复的点击事件
 *
 */
class CancelReplyTouchListener implements View.OnTouchListener {

    final AnswerDetailActivity activity;

    CancelReplyTouchListener(AnswerDetailActivity answerDetailActivity) {
        activity = answerDetailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 隐藏键盘并重置回复对象
        KeyboardUtils.hideKeyboard(activity);
        activity.inputEdit.setHint("我来回答");
        // -1 is the same no-target value that AnswerPostCallback restores after each post.
        activity.replyTo = -1;

        // 事件无需消费
        return false;
    }

}
