/*
 * Handles the reply to deleting one message in MessageListActivity. On a success code, the
 * MessageDTO it was built with is removed from the adapter; otherwise the server's message is
 * toasted.
 */
package com.dorlenor.activity.user;

import com.dorlenor.gateway.bean.MessageDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class MessageDeleteResponseListener implements HttpTools.HttpListener {
    final MessageListActivity activity;
    final MessageDTO message;

    MessageDeleteResponseListener(MessageListActivity messageListActivity, MessageDTO item) {
        this.activity = messageListActivity;
        this.message = item;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            //删除回调成功
            activity.adapter.remove(message);
            return;
        }
        if (response.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        // When the request fails, the list is left unchanged and only a toast appears.
        ToastUtils.show(activity, "网络异常,请稍后重试!");
    }
}
