package com.dorlenor.activity.address;

import android.text.TextUtils;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class AddAddressListener implements HttpTools.HttpListener {

    final ChangeAddressActivity activity;

    AddAddressListener(ChangeAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        MemberAddressDTO memAddress = null;
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Only a success response is parsed into an address; any other code finishes with
            // null.
            memAddress = activity.gson.fromJson(response.getData(), MemberAddressDTO.class);
            ToastUtils.show(activity, "添加收货地址成功!");
        } else if (!TextUtils.isEmpty(response.getMsg())) {
            ToastUtils.show(activity, response.getMsg());
        }
        activity.finishWithResult(memAddress);
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.finishWithResult((MemberAddressDTO) null);
        ToastUtils.show(activity, "添加收货地址失败!");
    }
}
