/*
 * Handles the result of exchanging an entered code on CouponListActivity. The loading dialog is
 * dismissed in every case. Success requires both a success code and non-empty data; any other
 * response toasts the server message.
 */
package com.dorlenor.activity.coupon;

import android.text.TextUtils;

import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

/**
 * 兑换卡密结果
 */
class ExchangeResponseListener implements HttpTools.HttpListener {
    final CouponListActivity activity;

    ExchangeResponseListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.loadingDialog.dismiss();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS && !TextUtils.isEmpty(response.getData())) {
            ToastUtils.show(activity, "兑换成功!");
            // Clears the entered code and reloads from the first page so the newly exchanged
            // coupon appears in the list.
            activity.codeEdit.setText("");
            activity.startRefresh();
        } else {
            ToastUtils.show(activity, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        // A transport failure only dismisses the dialog; no message is shown and the entered code
        // is kept.
        activity.loadingDialog.dismiss();
    }
}
