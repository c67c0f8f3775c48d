/*
 * Binds QuestionDTO rows for MyQuestionListFragment: title, a relative time, the answer count and
 * a best-answer marker. Which timestamp is shown depends on the fragment's pageType.
 */
package com.dorlenor.fragment;

import android.content.Context;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.tools.DateUtil;

class MyQuestionAdapter extends BaseListAdapter<QuestionDTO> {
    final MyQuestionListFragment owner;

    MyQuestionAdapter(MyQuestionListFragment owner, Context context, int layoutId) {
        super(context, layoutId);
        this.owner = owner;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, QuestionDTO item) {
        holder.setText(R.id.content, item.getTitle());
        String tt = DateUtil.formatMillis( DateUtil.DATE_TIME_FORMAT,item.getCreatedAt());
        // When pageType is 5 the update time is shown; otherwise the creation time computed above
        // is reused.
        String ttt = owner.pageType == 5? DateUtil.formatMillis(DateUtil.DATE_TIME_FORMAT,item.getUpdatedAt()):tt;
        holder.setText(R.id.time, DateUtil.formatRelativeTime(ttt, 7));

        // A zero count shows placeholder text instead of "回答0".
        if(item.getAnswerTotalCount() == 0) holder.setText(R.id.answerNum, "暂无回答");
        else holder.setText(R.id.answerNum, "回答" + item.getAnswerTotalCount());

        // Any positive bestAnswerId shows the marker, and the view is hidden again otherwise,
        // because recycled rows keep their old state.
        if(item.getBestAnswerId() > 0) holder.setVisibility(R.id.best_answer, View.VISIBLE);
        else holder.setVisibility(R.id.best_answer, View.GONE);
    }
}
