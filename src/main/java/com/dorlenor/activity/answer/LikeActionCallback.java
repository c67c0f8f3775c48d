/*
 * Reads or changes the saved liked state of the question shown in AnswerDetailActivity and updates
 * the like button to match. The action chosen at construction decides what both methods do: 0
 * loads the flag, 1 stores true and 2 stores false. Whatever the outcome, the like button is made
 * clickable again at the end of a(Object).
 */
package com.dorlenor.activity.answer;

import com.dorlenor.R;
import com.dorlenor.config.AppSettings;
import com.dorlenor.tools.view.ToastUtils;

/**
 * 收藏、取消收藏的回调
 *
 */
class LikeActionCallback extends com.ab.i.e {

    final AnswerDetailActivity activity;

    final int action;

    LikeActionCallback(AnswerDetailActivity answerDetailActivity, int action) {
        activity  = answerDetailActivity;
        this.action = action;
    }

    @Override
    public void a(Object r) {
        boolean isSuccess = (Boolean) r;
        // Action 0 is a silent load: it marks the button liked only when the value is true, and
        // shows no toast for either result.
        if (action == 0) {
            if (isSuccess) {
                activity.liked = true;
                activity.likeButton.setBackgroundResource(R.drawable.icon_liked);
            }
        } else if (1 == action) {
            if (isSuccess) {
                activity.liked = true;
                activity.likeButton.setBackgroundResource(R.drawable.icon_liked);
                ToastUtils.show(activity, "收藏成功");
            } else {
                ToastUtils.show(activity, "操作失败");
            }
        } else if (2 == action) {
            if (isSuccess) {
                activity.liked = false;
                activity.likeButton.setBackgroundResource(R.drawable.icon_like);
                ToastUtils.show(activity, "取消成功");
            } else {
                ToastUtils.show(activity, "操作失败");
            }
        }
        activity.likeButton.setClickable(true);
    }

    /** The like is kept on this device, one flag a question; action 0 only reads it. */
    @Override
    public Object a() {
        // For questionId 42 the key is "qaLiked42". Actions 1 and 2 return true after writing,
        // while action 0 returns the stored flag, or false if it was never set.
        String key = "qaLiked" + activity.questionId;
        if (action == 1 || 2 == action) {
            AppSettings.getInstance().putBoolean(key, action == 1);
            return true;
        }
        return AppSettings.getInstance().getBoolean(key, false);
    }
}
