/*
 * Shows a paged list of questions for one feature id. Each page is requested through QaApi and
 * handled by FeatureQuestionListCallback, and tapping a row opens the answer detail screen. Paging
 * state (offset, refreshing, adapter, refreshView) is inherited from PagedListFragment.
 */
package com.dorlenor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.answer.AnswerDetailActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.QuestionAdapter;
import com.dorlenor.gateway.api.QaApi;
import com.dorlenor.gateway.bean.QuestionDTO;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FeatureQuestionListFragment extends PagedListFragment {

    /**
     * Feature id sent with every page request; it stays null when the no-argument constructor is
     * used.
     */
    private String queryId;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.order_list_fragment, null);
    }

    public FeatureQuestionListFragment(String queryId) {
        this.queryId = queryId;
    }

    public FeatureQuestionListFragment() {
    }

    @Override
    protected void setupAdapter() {
        adapter = new QuestionAdapter(getActivity(), R.layout.question_item_layout);
        setListAdapter(adapter);
    }

    public void loadQuestions() {
        QaApi.getQaListByFeature(new FeatureQuestionListCallback(this), queryId, offset);
    }

    @Override
    public void loadData() {
        // super.loadData() runs first, then the request goes out with the current inherited
        // offset.
        super.loadData();
        loadQuestions();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The question id goes as a string both to the detail screen, under "questionId", and into
        // the analytics event together with the title.
        QuestionDTO dto = (QuestionDTO) adapter.getItem(position);
        Bundle b = new Bundle();
        b.putString("questionId", "" + dto.getId());
        BaseActivity.openActivity(getActivity(), AnswerDetailActivity.class, b);
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("questionId", "" + dto.getId());
        eventMap.put("title", dto.getTitle());
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "qa_detail", eventMap);
    }
}
