package com.dorlenor.activity.oncalltechnician;

import com.dorlenor.gateway.bean.MessageDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

/**
 * Removes a deleted message from the list only once the server reports success.
 */
class MessageReadHttpListener implements HttpTools.HttpListener {

    final TechnicianMessageListActivity activity;
    final MessageDTO message;

    MessageReadHttpListener(TechnicianMessageListActivity activity,
            MessageDTO message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {

        // Any other code shows the server's message and keeps the message in the list.
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            activity.messageAdapter.remove(message);
        } else if (responseProtocol.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, responseProtocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        // Transport failure uses a fixed network error toast instead of a server message.
        ToastUtils.show(activity, "网络异常,请稍后重试!");
    }

}
