/*
 * Handles the district list reply for SelectCityAddressActivity. The JSON data is parsed with the
 * activity's Gson into CityArea rows, which are added to the city adapter and shown in the list.
 * Any failure shows the reload view.
 */
package com.dorlenor.activity.address;

import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;
import com.dorlenor.bean.CityArea;
import com.dorlenor.tools.view.ToastUtils;

import java.util.List;

class SelectCityAddressResponseListener implements HttpTools.HttpListener {
    final SelectCityAddressActivity activity;

    SelectCityAddressResponseListener(SelectCityAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // The loading view is hidden first on every path, whether or not the request succeeded.
        activity.loadingView.hideNow();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            List<CityArea> cityAreas = activity.gson.fromJson(response.getData(), new CityAreaTypeToken(this).getType());
            activity.cityAdapter.addAll(cityAreas);
            activity.listView.setAdapter(activity.cityAdapter);
        } else if (response.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            // A non-success code toasts the server's own message and also offers reload, while the
            // transport error path uses a fixed message.
            ToastUtils.show(activity, response.getMsg());
            activity.reloadView.show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.loadingView.hideNow();
        activity.reloadView.show();
        ToastUtils.show(activity, "网络连接异常,请稍后重试!");
    }
}
