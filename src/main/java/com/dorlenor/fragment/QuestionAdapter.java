/*
 * Binds QuestionModel rows for LocalQuestionListFragment: title, time, answer count and
 * best-answer marker, using the same row layout ids as MyQuestionAdapter.
 */
package com.dorlenor.fragment;

import android.content.Context;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.bean.QuestionModel;

class QuestionAdapter extends BaseListAdapter<QuestionModel> {
    final LocalQuestionListFragment owner;

    QuestionAdapter(LocalQuestionListFragment owner, Context context, int layoutId) {
        super(context, layoutId);
        this.owner = owner;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, QuestionModel item) {
        holder.setText(R.id.content, item.getTitle());

        // The time string is shown as stored, with no formatting, unlike MyQuestionAdapter.
        holder.setText(R.id.time, item.getTime());

        // A zero count shows placeholder text.
        if(item.getCommNum() == 0) holder.setText(R.id.answerNum, "暂无回答");
        else holder.setText(R.id.answerNum, "回答" + item.getCommNum());

        // Both branches set visibility, because recycled rows keep their previous state.
        if(item.isHaveAnswer()) holder.setVisibility(R.id.best_answer, View.VISIBLE);
        else holder.setVisibility(R.id.best_answer, View.GONE);
    }
}
