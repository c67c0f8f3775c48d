/*
 * Paged list of the user's Q&A entries. pageType picks the list kind sent to QaApi, the analytics
 * event and, through MyQuestionAdapter, which timestamp is shown. Loading sends a request with the
 * current offset, and QuestionListResponseListener fills or clears the adapter. Tapping a row
 * opens AnswerDetailActivity by question id and logs a detail event.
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
import com.dorlenor.gateway.api.QaApi;
import com.dorlenor.gateway.bean.QuestionDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * The lint warning is silenced because of the non-default constructor. pageType lives only in a
 * field, so an instance made through the no-argument constructor has pageType 0.
 */
@SuppressLint("ValidFragment")
public class MyQuestionListFragment extends PagedListFragment{
    /**
     * Read by MyQuestionAdapter and passed to QaApi. Values 4 and 5 choose the analytics event
     * name.
     */
    int pageType;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.order_list_fragment, null);
    }

    public MyQuestionListFragment(int pageType){
        this.pageType = pageType;
    }

    public MyQuestionListFragment(){

    }

    @Override
    protected void setupAdapter() {
        adapter = new MyQuestionAdapter(this,getActivity(),R.layout.user_question_item_layout);
        setListAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Other pageType values log no event.
        if(pageType == 4){
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"qa_mine_ask");
        }else if(pageType == 5){
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"qa_mine_answer");
        }
        // The event is logged before the inherited data setup runs.
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadQuestions(){
        // offset comes from PagedListFragment. The response lands in QuestionListResponseListener,
        // which uses refreshing to decide between clearing the list and appending to it.
        QaApi.getQaList(new QuestionListResponseListener(this),pageType,offset);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuestionDTO question = (QuestionDTO) adapter.getItem(position);
        Bundle b = new Bundle();
        // Only the id is passed, as a string, so the detail screen loads the question itself.
        b.putString("questionId", "" + question.getId());
        BaseActivity.openActivity(getActivity(),AnswerDetailActivity.class,b);

        // The analytics map repeats the id and adds the title.
        Map<String,String> eventMap = new HashMap<String,String>();
        eventMap.put("questionId", "" + question.getId());
        eventMap.put("title", question.getTitle());
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"qa_detail",eventMap);
    }

    @Override
    public void loadData() {
        // The inherited loadData runs before the request is sent.
        super.loadData();
        loadQuestions();
    }
}
