/*
 * Drives the three-part loading animation. Message 1 starts all three animators and queues another
 * message 1 on the loading view's handler, so the cycle repeats every 700 ms until pending
 * messages are removed.
 */
package com.dorlenor.view;

import android.os.Handler;
import android.os.Message;

class LoadingViewHandler extends Handler {
    final UILoadingView loadingView;

    LoadingViewHandler(UILoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                loadingView.firstAnimator.start();
                loadingView.secondAnimator.start();
                loadingView.thirdAnimator.start();
                loadingView.handler.sendEmptyMessageDelayed(1, 700L);//700毫秒后再次发送消息
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
