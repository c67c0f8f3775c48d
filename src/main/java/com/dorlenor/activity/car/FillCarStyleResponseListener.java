/*
 * Loads the style list for FillCarStyleActivity. The loading view is hidden on every success
 * response. A success code shows the car header, parses the JSON into StyleDTO objects and appends
 * them to styleAdapter, while a failure code or network error shows a toast and the reload view.
 */
package com.dorlenor.activity.car;

import com.google.gson.Gson;
import com.dorlenor.gateway.bean.StyleDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

/**
 * 车型数据获取监听器
 */

class FillCarStyleResponseListener implements HttpTools.HttpListener {
    final FillCarStyleActivity activity;

    FillCarStyleResponseListener(FillCarStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol request) {
        activity.loadingView.hideNow();

        if (request.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // The header is shown for any success code, before parsing, even when the returned
            // list turns out to be empty.
            activity.showCarHeader();
            Gson gson = new Gson();
            List<StyleDTO> models = gson.fromJson(request.getData(), new FillCarStyleListTypeToken(this).getType());
            if (null != models && models.size() > 0) {
                activity.styleAdapter.addAll(models);
            }

        } else {
            ToastUtils.show(activity, request.getMsg());
            activity.reloadView.show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol request) {
        ToastUtils.show(activity, "网络异常,请稍后再试!");
        activity.loadingView.hideNow();
        activity.reloadView.show();
    }
}
