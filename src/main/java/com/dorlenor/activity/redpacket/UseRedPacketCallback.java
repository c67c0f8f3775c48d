/*
 * Rx action for the usable-bonus request: it casts each emitted object to ResponseProtocol and
 * passes it to showRequestResult with the response's local-error flag.
 */
package com.dorlenor.activity.redpacket;

import com.norvivia.protocol.ResponseProtocol;
import rx.functions.Action1;

/**
 * 使用红包回调
 */
class UseRedPacketCallback implements Action1 {
    final RedPacketUseActivity redPacketUseActivity;

    UseRedPacketCallback(RedPacketUseActivity activity) {
        redPacketUseActivity = activity;
    }

    @Override
    public void call(Object obj) {
        handleResponse((ResponseProtocol)obj);
    }

    public void handleResponse(ResponseProtocol data) {
        redPacketUseActivity.showRequestResult(data, data.isLocalErr());
    }
}
