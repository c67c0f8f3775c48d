/*
 * Per-answer click handler built by AnswerAdapter. It makes that answer the reply target in
 * AnswerDetailActivity, changes the input hint to "回复 nick:", focuses the input and shows the
 * keyboard. AnswerPostCallback and CancelReplyTouchListener later reset the target to -1.
 */
package com.dorlenor.activity.answer;

import android.view.View;

import com.dorlenor.gateway.bean.AnswerDTO;
import com.dorlenor.util.KeyboardUtils;

/**
 * 回答
 *
 */
class ReplyClickListener implements View.OnClickListener {

    final AnswerAdapter outer;

    final AnswerDTO answer;

    ReplyClickListener(AnswerAdapter answerAdapter, AnswerDTO dto) {
        outer = answerAdapter;
        answer = dto;
    }

    @Override
    public void onClick(View v) {
        outer.detailActivity.replyTo = answer.getId();
        outer.detailActivity.inputEdit.setHint("回复 " + answer.getNick() + ":");
        outer.detailActivity.inputEdit.requestFocus();
        KeyboardUtils.showKeyboard(outer.detailActivity.inputEdit, outer.detailActivity);
    }

}
