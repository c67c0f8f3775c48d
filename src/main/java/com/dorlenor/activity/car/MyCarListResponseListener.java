/*
 * Handles a response for MyCarListActivity. A success code makes the activity reload its car list
 * through loadData, a failure code shows the server's message, and a network error shows a generic
 * toast.
 */
package com.dorlenor.activity.car;

import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

/**
 * 车辆请求监听, 成功后重新加载车辆列表
 */

class MyCarListResponseListener implements HttpTools.HttpListener {
    final MyCarListActivity activity;

    MyCarListResponseListener(MyCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol request) {
        if (request.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            activity.loadData();
        } else {
            ToastUtils.show(activity, request.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol request) {
        ToastUtils.show(activity, "网络异常,请稍后再试!");
    }
}
