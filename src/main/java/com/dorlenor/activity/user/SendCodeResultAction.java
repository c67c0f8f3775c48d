/*
 * Subscriber action for the voice-code request; it casts each emitted item to ResponseProtocol and
 * passes it to an empty handler.
 */
package com.dorlenor.activity.user;

import com.norvivia.protocol.ResponseProtocol;
import rx.functions.Action1;

class SendCodeResultAction implements Action1 {
    final SendCodeClickListener parent;

    SendCodeResultAction(SendCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object response) {
        // An item that is not a ResponseProtocol throws ClassCastException here.
        handleResult((ResponseProtocol) response);
    }

    // The response of the send request needs no handling.
    public void handleResult(ResponseProtocol result) {
    }
}
