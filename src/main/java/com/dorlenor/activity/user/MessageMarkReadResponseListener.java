/*
 * Receives the reply to marking loaded messages as read. Both callbacks have empty bodies, so
 * neither success nor failure changes the message screen.
 */
package com.dorlenor.activity.user;

import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class MessageMarkReadResponseListener implements HttpTools.HttpListener {
    final MessageListResponseListener outer;

    MessageMarkReadResponseListener(MessageListResponseListener messageListResponseListener) {
        this.outer = messageListResponseListener;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {

    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {

    }
}
