/*
 * Handles a message-list reply for MessageListActivity. It stops the refresh indicator and parses
 * the data with the activity's Gson and MessageListTypeToken. It then fills the adapter and sets
 * pull-to-load, and sends the loaded ids to MyMessageApi.markMessagesRead, whose reply goes to
 * MessageMarkReadResponseListener.
 */
package com.dorlenor.activity.user;

import com.dorlenor.gateway.api.MyMessageApi;
import com.dorlenor.gateway.bean.MessageDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;

class MessageListResponseListener implements HttpTools.HttpListener {
    final MessageListActivity activity;

    MessageListResponseListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        List<MessageDTO> messageList;
        activity.stopRefresh();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS && response.getData() != null) {
            messageList = activity.gson5.fromJson(response.getData(), new MessageListTypeToken(this).getType());
        } else {
            messageList = null;
            if (response.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
                ToastUtils.show(activity, response.getMsg());
            }
        }

        // When hasFooter is set, the adapter is cleared even if no list came back, so a failed or
        // empty reply leaves the list empty. Otherwise new items are appended.
        if (activity.hasFooter) {
            activity.adapter.clear();
        }

        if (messageList != null && messageList.size() > 0) {
            activity.adapter.addAll(messageList);
            if (messageList != null) {
                // activity.isPageFull decides from this batch's size whether pulling for more
                // stays enabled.
                activity.pullToRefreshView.setPullLoadEnabled(activity.isPageFull(messageList.size()));
            }

            // Example: messages with ids 10, 11 and 12 and statuses 1, 3 and 2 send ids 10 and 12
            // to be marked read. If every status is 3, no request is made.
            List list = new ArrayList();
            for (int i = 0; i < messageList.size(); i++) {
                // 跳过状态为 3 的消息
                if (messageList.get(i).getMessageStatus() != 3) {
                    list.add(messageList.get(i).getId());
                }
            }

            if (list.size() > 0) {
                //标记已读
                Integer[] messageIds = (Integer[]) list.toArray(new Integer[list.size()]);
                MyMessageApi.markMessagesRead(messageIds, new MessageMarkReadResponseListener(this));
            }

            return;
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.stopRefresh();
        ToastUtils.show(activity, "网络异常,请稍后重试");
    }
}
