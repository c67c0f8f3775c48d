package com.dorlenor.activity.address;

import android.text.TextUtils;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class ChangeAddressListener implements HttpTools.HttpListener {

    final ChangeAddressActivity activity;

    ChangeAddressListener(ChangeAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, "修改收货地址成功!");
        } else if (!TextUtils.isEmpty(response.getMsg())) {
            ToastUtils.show(activity, response.getMsg());
        }
        // The screen closes with a null address whatever the code, so the caller gets no record.
        activity.finishWithResult((MemberAddressDTO) null);
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        // The screen finishes before the toast is shown.
        activity.finishWithResult((MemberAddressDTO) null);
        ToastUtils.show(activity, "修改收货地址失败!");
    }
}
