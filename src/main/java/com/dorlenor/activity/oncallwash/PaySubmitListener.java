/*
 * Handles the server reply to PayApi.startPay. Either kind of reply first restores the
 * clickability that submitPay turned off. A success for Alipay passes the returned data to
 * PayManager.pay, whose outcome arrives at PayResultListener; a failure code shows the server
 * message.
 */
package com.dorlenor.activity.oncallwash;

import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class PaySubmitListener implements HttpTools.HttpListener {
	final WashOrderPayActivity activity;
	final String  payType;
	PaySubmitListener(WashOrderPayActivity activity,String payType){
		this.activity=activity;
		this.payType=payType;
	}
	@Override
	public void onSuccessResponse(ResponseProtocol rp) {
		activity.setPaymentEnabled(true);
		String data = rp.getData();
		if (rp.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			if (payType.equals("alipay")) {
				activity.payHelper.pay(data,activity);
			}
		} else {
			ToastUtils.show(activity, rp.getMsg());
		}
	}

	@Override
	public void onErrorResponse(ResponseProtocol rp) {
		activity.setPaymentEnabled(true);
		ToastUtils.show(activity, "网络异常,请稍后再试");
	}
}
