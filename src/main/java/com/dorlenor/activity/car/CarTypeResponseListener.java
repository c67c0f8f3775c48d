/*
 * Handles the series response for SelectCarTypeActivity. The loading view is hidden on every
 * outcome. A success code parses the JSON into a LinkedHashMap and passes it to showSeries, while
 * a failure code or network error shows the reload view with a toast.
 */
package com.dorlenor.activity.car;

import com.google.gson.Gson;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.LinkedHashMap;

/**
 * 车型请求监听器
 */

class CarTypeResponseListener implements HttpTools.HttpListener {
    final SelectCarTypeActivity activity;

    CarTypeResponseListener(SelectCarTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol request) {
        activity.loadingView.hideNow();
        String data = request.getData();
        if (request.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            Gson gson = new Gson();
            // The parsed map is held as a LinkedHashMap, which keeps its entries in insertion
            // order.
            LinkedHashMap seriesAndYears = gson.fromJson(data, new SeriesMapTypeToken(this).getType());
            // A null result, as Gson gives for empty data, leaves the screen blank without showing
            // the reload view.
            if (null != seriesAndYears) {
                activity.showSeries(seriesAndYears);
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
