/*
 * Handles the question-list response for QuestionListFragment and works directly on its adapter,
 * cache and views. On success it parses an ArrayList of QuestionDTO, clears the adapter and id
 * cache on refresh, and appends only questions whose id is not cached yet. It then sets
 * pull-to-load from the raw page size. A failure code or network error shows the reload view and
 * clears the cache when refreshing, then shows a toast.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表请求返回
 *
 */
class QuestionListCallback implements HttpTools.HttpListener{

	final QuestionListFragment owner;
	
	QuestionListCallback(QuestionListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccessResponse(ResponseProtocol response) {
		owner.finishRefresh();
		
		String data = response.getData();
		if(response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS){
			TypeToken<ArrayList<QuestionDTO>> listType = new QuestionListTypeToken(this);
			List<QuestionDTO> questions = owner.gson.fromJson(data, listType.getType());
			
			// The cache is cleared together with the adapter, so de-duplication only covers what
			// the list shows after this refresh.
			if(owner.refreshing) {
				owner.adapter.clear();
				owner.questionCache.clear();
			}
			
			if(null != questions && questions.size() > 0){
				//在前端做一次去重
				List<QuestionDTO> ques = new ArrayList<QuestionDTO>();
				for(int i = 0;i < questions.size() ;i++){
					QuestionDTO questionDTO = questions.get(i);
					// Null entries are skipped, and an id already seen is dropped whether it came
					// from this page or an earlier one; ids 5, 7, 5 add only 5 and 7.
					if(questionDTO != null && owner.questionCache.get(questionDTO.getId()) == null){
						owner.questionCache.put(questionDTO.getId(), questionDTO);
						ques.add(questionDTO);
					}
				}
				owner.adapter.addAll(ques);
			}
			// Uses the page size before de-duplication, so a full page with repeats keeps loading
			// enabled, while a null list disables it.
			owner.refreshView.setPullLoadEnabled(null != questions && owner.isFullPage(questions.size()));
		}else{
			if(owner.refreshing)  {
				owner.reloadView.show();
				owner.questionCache.clear();
			}
			ToastUtils.show(owner.getActivity(),  response.getMsg());
		}	
		
	}
	@Override
	public void onErrorResponse(ResponseProtocol response) {
		owner.finishRefresh();
		if(owner.refreshing)  {
			owner.reloadView.show();
			owner.questionCache.clear();
		}
		ToastUtils.show(owner.getActivity(), "网络异常,请稍后再试");
	}

}
