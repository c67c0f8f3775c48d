/*
 * Handles the reply to a pay request on the order detail page. The loading dialog is dismissed in
 * every case. A success hands the returned data to PayManager with a PayResultListener attached,
 * and failures toast the server message.
 */
package com.dorlenor.activity.virtualproduct;

import com.dorlenor.pay.PayManager;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class OrderPayListener implements HttpTools.HttpListener {

    final VirtualProOrderDetailActivity activity;

    OrderPayListener(VirtualProOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        if(response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // A payment starts only when alipayCheck is checked. Otherwise a successful reply does
            // nothing further.
            if(activity.alipayCheck.isChecked()) {
                PayManager manager = new PayManager(activity);
                manager.setCallback(new PayResultListener(this));
                manager.pay(response.getData(), activity);
            }
        } else {
            ToastUtils.show(activity, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        ToastUtils.show(activity, response.getMsg());
    }
}
