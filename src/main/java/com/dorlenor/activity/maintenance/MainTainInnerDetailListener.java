/*
 * Loads the inner detail screen's record. On a success code it parses the response data with the
 * activity's Gson into a MaintenanceDTO, stores it on the activity and binds it to the views. The
 * loading view is hidden first in every case.
 */
package com.dorlenor.activity.maintenance;

import com.dorlenor.gateway.bean.MaintenanceDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class MainTainInnerDetailListener implements HttpTools.HttpListener {

    final MainTainInnerDetailActivity activity;

    MainTainInnerDetailListener(MainTainInnerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        activity.loadingView.hideNow();
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            activity.maintenance = activity.gson.fromJson(responseProtocol.getData(), MaintenanceDTO.class);
            // Gson returns null for null or empty data, so binding is skipped and the views keep
            // their layout content.
            if (activity.maintenance != null) {
                activity.bindData();
            }
        } else {
            ToastUtils.show(activity, responseProtocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        // A rejected response shows the server message, but a network error shows fixed text
        // instead.
        activity.loadingView.hideNow();
        ToastUtils.show(activity,"网络异常,请稍后再试");

    }
}
