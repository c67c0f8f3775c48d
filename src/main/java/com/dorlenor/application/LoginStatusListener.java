/*
 * Handles the reply to a device registration request by printing the server message to standard
 * output, tagged as success or error; a null message prints as empty text.
 */
package com.dorlenor.application;

import com.dorlenor.util.StringUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class LoginStatusListener implements HttpTools.HttpListener {

    final UIApplication app;

    LoginStatusListener(UIApplication app) {

        this.app = app;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {

        System.out.println("WhetherLoginApp >>>" + StringUtils.nullToEmpty(response.getMsg()));

    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {

        System.out.println("WhetherLoginAppError >>>" + StringUtils.nullToEmpty(response.getMsg()));

    }

}
