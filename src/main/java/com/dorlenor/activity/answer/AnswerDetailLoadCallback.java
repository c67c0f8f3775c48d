/*
 * Handles the reply to a question-detail request for AnswerDetailActivity. In every case the
 * refresh indicator is stopped first. A success code stores the decoded question on the activity
 * and binds it. Any other code, or a network failure, shows the reload view and a toast.
 */
package com.dorlenor.activity.answer;

import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

/**
 * 问题数据加载回调
 *
 */
class AnswerDetailLoadCallback implements HttpTools.HttpListener {

    final AnswerDetailActivity activity;

    AnswerDetailLoadCallback(AnswerDetailActivity answerDetailActivity) {
        activity = answerDetailActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol protocol) {
        activity.stopRefresh();
        String data = protocol.getData();
        if (protocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // The cast result may be null. In that case the question field stays null, nothing is
            // bound and the reload view is not shown.
            activity.question = (QuestionDTO) com.ab.j.s.a(data, QuestionDTO.class);
            if (activity.question != null) {
                activity.bindQuestion(activity.question);
            }
        } else {
            activity.reloadView.show();
            ToastUtils.show(activity, protocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol protocol) {
        activity.stopRefresh();
        activity.reloadView.show();
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }

}
