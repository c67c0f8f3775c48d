/*
 * Handles the reply to the wash order submission. A non-empty data field is parsed as the new
 * order id and opens WashOrderPayActivity with isOrder set, so back on that screen offers continue
 * or reorder; the form is then closed. An empty data field or a network error re-enables the form
 * fields and shows a message.
 */
package com.dorlenor.activity.oncallwash;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class WashCarSubmitListener implements HttpTools.HttpListener {
	final WashCarActivity activity;
	WashCarSubmitListener(WashCarActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccessResponse(ResponseProtocol rp) {
		activity.dismissLoadingDialog();
		String data=rp.getData();
		// Success is judged by the presence of data here, not by the response code.
		if(!TextUtils.isEmpty(data)){
			Bundle bundle=new Bundle();
			bundle.putInt("orderId", Integer.valueOf(data));
			bundle.putBoolean("isOrder", true);
			BaseActivity.openActivity(activity, WashOrderPayActivity.class, bundle);
			BaseActivity.closeActivity(activity);
		}else {
			activity.setFieldsEnabled(true);
			ToastUtils.show(activity, rp.getMsg());
		}
	}
	@Override
	public void onErrorResponse(ResponseProtocol rp) {
		activity.dismissLoadingDialog();
		activity.setFieldsEnabled(true);
		ToastUtils.show(activity,"网络异常,请稍后再试");
	}
}
