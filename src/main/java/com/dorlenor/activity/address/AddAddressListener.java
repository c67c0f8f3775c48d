/*
 * Handles the server reply to an add-address request from ChangeAddressActivity. A success code
 * parses the returned address with the activity's Gson, shows a toast and passes the address to
 * finishWithResult. Any other code, or a transport error, dismisses the loading dialog and shows a
 * message, and the form stays open.
 */
package com.dorlenor.activity.address;

import android.text.TextUtils;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class AddAddressListener implements HttpTools.HttpListener {

    /**
     * Supplies the Gson instance, the loading dialog and finishWithResult used by both callbacks.
     */
    final ChangeAddressActivity activity;

    AddAddressListener(ChangeAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        MemberAddressDTO memAddress = null;
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Only a saved address closes the screen; otherwise the form stays open with what was
            // typed so it can be saved again.
            memAddress = activity.gson.fromJson(response.getData(), MemberAddressDTO.class);
            ToastUtils.show(activity, "添加收货地址成功!");
            // The return keeps the failure handling below from running once the result has been
            // handed back.
            activity.finishWithResult(memAddress);
            return;
        }
        activity.dismissLoadingDialog();
        // A failure code with an empty message shows no toast; only the dialog is dismissed.
        if (!TextUtils.isEmpty(response.getMsg())) {
            ToastUtils.show(activity, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        ToastUtils.show(activity, "添加收货地址失败!");
    }
}
