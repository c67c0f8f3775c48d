/*
 * Fragment that lists QuestionModel items in a QuestionAdapter. It gets its data by handing a
 * QuestionLoadCallback to a com.ab.i.b_2 task and running that task through com.ab.i.a_2 on
 * AsyncTask's shared thread pool. Results come back through the callback, which posts a
 * DelayedRefreshTask to fill the adapter. Tapping a row opens AnswerDetailActivity with the whole
 * question.
 */
package com.dorlenor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.answer.AnswerDetailActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.bean.QuestionModel;

public class LocalQuestionListFragment extends PagedListFragment {

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.order_list_fragment, null);
    }

    @Override
    protected void setupAdapter() {
        adapter = new QuestionAdapter(this,getActivity(),R.layout.user_question_item_layout);
        setListAdapter(adapter);
        // Only pull-load is switched off here; pull-to-refresh is switched off later, by
        // DelayedRefreshTask, once data arrives.
        refreshView.setPullLoadEnabled(false);
    }

    public void loadQuestions(){
        com.ab.i.a_2 manager = com.ab.i.a_2.a();
        com.ab.i.b_2 task = new com.ab.i.b_2();
        // The callback must be attached before the task is submitted on the next line.
        task.a(new QuestionLoadCallback(this));
        manager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,task);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are QuestionModel because setupAdapter installs a QuestionAdapter.
        QuestionModel question = (QuestionModel)adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The whole serializable model goes under "data", where MyQuestionListFragment passes only
        // a "questionId" string.
        bundle.putSerializable("data",question);
        BaseActivity.openActivity(getActivity(),AnswerDetailActivity.class,bundle);
    }

    @Override
    public void loadData() {
        loadQuestions();
    }
}
