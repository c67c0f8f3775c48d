/*
 * HTTP listener for the technician message list whose success and error callbacks both have empty
 * bodies, so a response passed to it leaves the activity unchanged.
 */
package com.dorlenor.activity.oncalltechnician;

import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class MessageListHttpListener implements HttpTools.HttpListener {

    final TechnicianMessageListActivity activity;

    MessageListHttpListener(TechnicianMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
    }

}
