package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class HistoricalAddressSaveListener implements HttpTools.HttpListener {

    final HistoricalAddressActivity activity;
    final MemberAddressDTO address;

    HistoricalAddressSaveListener(HistoricalAddressActivity activity, MemberAddressDTO address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // The saved address is appended only once the server confirms it; nothing is added on
            // failure.
            activity.adapter.add(address);
        } else {
            ToastUtils.show(activity, response.getMsg());
        }

    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        ToastUtils.show(activity, "网络异常请稍后重试!");
    }
}
