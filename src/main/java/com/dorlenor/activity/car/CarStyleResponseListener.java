/*
 * Handles the car-style list response for SelectCarStyleActivity. Every outcome first hides the
 * loading view. A success code parses the JSON into StyleDTO objects and appends them to the
 * adapter, while a failure code or network error shows the reload view and a toast.
 */
package com.dorlenor.activity.car;

import com.dorlenor.gateway.bean.StyleDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

/**
 * 车型列表请求监听器
 */

class CarStyleResponseListener implements HttpTools.HttpListener {
    final SelectCarStyleActivity activity;

    CarStyleResponseListener(SelectCarStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol request) {
        activity.loadingView.hideNow();
        String data = request.getData();
        if (request.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {

            List<StyleDTO> models = new Gson().fromJson(data, new CarStyleListTypeToken(this).getType());
            // A null or empty result adds nothing and shows no reload view, so the list stays as
            // it was.
            if (null != models && models.size() > 0) {
                activity.adapter.addAll(models);
            }

        } else {
            activity.reloadView.show();
            ToastUtils.show(activity, request.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol request) {
        activity.loadingView.hideNow();
        activity.reloadView.show();
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }
}
