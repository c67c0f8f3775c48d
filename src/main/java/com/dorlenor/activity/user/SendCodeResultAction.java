package com.dorlenor.activity.user;

import com.norvivia.protocol.ResponseProtocol;

/**
 * Subscriber for the voice-code request; its result is discarded on purpose.
 */
class SendCodeResultAction implements com.e.c.c_2 {
    final SendCodeClickListener parent;

    SendCodeResultAction(SendCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object response) {
        handleResult((ResponseProtocol) response);
    }

    // The response of the send request needs no handling.
    public void handleResult(ResponseProtocol result) {
    }
}
