/*
 * Paged list of questions of one type fixed at construction. The type and the offset are sent to
 * QaApi.getQaList, and QuestionListCallback handles the answer, filling questionCache and the
 * adapter. initData logs an analytics event for types 3 and 2 before the base initialisation. A
 * tap opens AnswerDetailActivity with the question id and logs a "qa_detail" event with the id and
 * title.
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
public class QuestionListFragment extends PagedListFragment{
	/**
	 * Questions shown since the last refresh, keyed by id. QuestionListCallback fills it to drop
	 * repeats across pages and clears it on refresh or failure.
	 */
	Map<Integer,QuestionDTO > questionCache = new HashMap<Integer,QuestionDTO>();
	/**
	 * Left at 0 by the no-argument constructor and sent unchanged with each request.
	 */
	private int type;
	
	public QuestionListFragment(){
	}
	
	public QuestionListFragment(int type){
		this.type = type;
	}
	@Override
	public View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.order_list_fragment, null);
	}

	@Override
	protected void setupAdapter() {
		adapter = new QuestionAdapter(getActivity(),R.layout.question_item_layout);
		this.setListAdapter(adapter);	
	}
	
	@Override
	protected void initData() {
		// Type 3 logs "qa_pro" and type 2 logs "qa_done"; other types log nothing.
		if(type ==3){
			com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "qa_pro");
		}else if(type == 2){
			com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "qa_done");
		}
		super.initData();
	}
	
	public void loadQuestions(){
		QaApi.getQaList(new QuestionListCallback(this), type, offset);
	}
	
	@Override
	public void loadData() {
		super.loadData();
		loadQuestions();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QuestionDTO item = (QuestionDTO) adapter.getItem(position);
		Bundle bundle = new Bundle();
		// The id is passed as a string, for example 42 becomes "42".
		bundle.putString("questionId", item.getId()+"");
		BaseActivity.openActivity(getActivity(), AnswerDetailActivity.class, bundle);
		//统计查看问题
		Map<String,String> map = new HashMap<String, String>();
		map.put("questionId", item.getId()+"");
		map.put("title", item.getTitle());
	    com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "qa_detail", map);
	}
	
	
	

}
