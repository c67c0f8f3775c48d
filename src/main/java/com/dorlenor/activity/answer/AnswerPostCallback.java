/*
 * Handles the reply to posting an answer or a reply from AnswerDetailActivity. On a success code
 * the returned answer gets the member's avatar and the next floor number, then is appended to the
 * list. After any response, the reply target and hint return to answering the question and the
 * buttons are re-enabled. A network failure only re-enables the buttons and shows a toast, so the
 * reply target and hint stay as they were.
 */
package com.dorlenor.activity.answer;

import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.AnswerDTO;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

/**
 * 回答提交响应回调
 *
 */
class AnswerPostCallback implements HttpTools.HttpListener {

    final AnswerDetailActivity activity;

    AnswerPostCallback(AnswerDetailActivity answerDetailActivity) {
        activity = answerDetailActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol protocol) {
        String data = protocol.getData();
        if (protocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            AnswerDTO answer = (AnswerDTO) com.ab.j.s.a(data, AnswerDTO.class);
            activity.inputEdit.setText("");
            // 设置头像
            MemInfo memInfo = AppSettings.getInstance().getMemInfo();
            if (memInfo != null) {
                answer.setAvatar(memInfo.getAvatar());
            }

            // Floors count from 1: with three answers already in the adapter, the new one becomes
            // floor 4.
            int floor = activity.adapter.getCount() + 1;
            answer.setFloor(floor);
            activity.adapter.getItems().add(answer);
            activity.adapter.notifyDataSetChanged();

            // replyTo holds the answer id set by ReplyClickListener; -1 means the post answered
            // the question itself.
            if (activity.replyTo > 0) {
                ToastUtils.show(activity, "回复成功");
            } else {
                ToastUtils.show(activity, "回答成功");
            }
        } else {
            ToastUtils.show(activity, protocol.getMsg());
        }
        activity.replyTo = -1;
        activity.inputEdit.setHint("我来回答");
        activity.setButtonsEnabled(true);
    }

    @Override
    public void onErrorResponse(ResponseProtocol protocol) {
        activity.setButtonsEnabled(true);
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }

}
