/*
 * Receives the brand-list response. On a success code the raw JSON is handed to the activity to
 * build its list and is also stored through AppSettings. Any other code shows the server's
 * message, and a network error shows a generic toast.
 */
package com.dorlenor.activity.car;

import com.dorlenor.config.AppSettings;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

/**
 * 品牌请求的监听器
 */

class BankResponseListener implements HttpTools.HttpListener {
    final SelectCarBankActivity activity;

    BankResponseListener(SelectCarBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol request) {
        String data = request.getData();
        if (request.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {

            activity.loadBrands(data);
            // The JSON is stored only after loadBrands has used it, and only for a success code.
            AppSettings.getInstance().saveCarBrandJson(data);

        } else {
            ToastUtils.show(activity, request.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol request) {
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }
}
