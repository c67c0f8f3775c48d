/*
 * Recolours AnswerDetailActivity's input separator as the text changes: grey_3 while the field is
 * empty and blue once it holds any character. Only onTextChanged does work; the other two
 * TextWatcher callbacks are empty.
 */
package com.dorlenor.activity.answer;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dorlenor.R;

/**
 * 输入框的文本监听
 *
 */
class InputTextWatcher implements TextWatcher {

    final AnswerDetailActivity activity;

    InputTextWatcher(AnswerDetailActivity answerDetailActivity) {
        activity = answerDetailActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            // Deleting the last character turns the separator back to grey_3 in the same callback.
            activity.inputSeparator.setBackgroundColor(activity.getResources().getColor(R.color.grey_3));
        } else {
            activity.inputSeparator.setBackgroundColor(activity.getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
