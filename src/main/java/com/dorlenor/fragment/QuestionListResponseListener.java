/*
 * Response handler for MyQuestionListFragment. It always ends the refresh first. On success it
 * clears the adapter during a refresh, appends the received questions and enables pull-load only
 * for a full page. On failure it shows the reload view only while refreshing and toasts either the
 * server message or a network-error text.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class QuestionListResponseListener implements HttpTools.HttpListener {
    final MyQuestionListFragment owner;

    QuestionListResponseListener(MyQuestionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        owner.finishRefresh();
        String dateResult = response.getData();
        switch(response.getCode()) {
            case ResponseProtocol.CODE_COMMON_SUCCESS:
                List<QuestionDTO> questions = com.ab.j.s.a(dateResult,new QuestionListTypeToken(this) );
                // Clearing only while refreshing makes a load-more response append to the list.
                if (owner.refreshing)
                    owner.adapter.clear();

                if (null != questions && questions.size() > 0) {
                    owner.adapter.addAll(questions);
                    // For example, a short final page makes isFullPage false and stops further
                    // pull-loads.
                    owner.refreshView.setPullLoadEnabled(owner.isFullPage(questions.size()));
                }
                break;
            default:
                // When not refreshing, the rows already loaded stay on screen.
                if(owner.refreshing) owner.reloadView.show();
                ToastUtils.show(owner.getActivity(), response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        owner.finishRefresh();
        if(owner.refreshing) owner.reloadView.show();
        ToastUtils.show(owner.getActivity(),"网络异常,请稍后再试");
    }
}
