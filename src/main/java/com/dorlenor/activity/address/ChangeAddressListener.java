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
        // Only a saved change closes the screen (with a null address, the caller reloads its list);
        // otherwise the form stays open with the edits so they can be saved again.
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, "修改收货地址成功!");
            activity.finishWithResult((MemberAddressDTO) null);
            return;
        }
        activity.dismissLoadingDialog();
        if (!TextUtils.isEmpty(response.getMsg())) {
            ToastUtils.show(activity, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        // The form stays open with the edits.
        activity.dismissLoadingDialog();
        ToastUtils.show(activity, "修改收货地址失败!");
    }
}
