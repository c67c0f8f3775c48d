/*
 * Handles the order-detail response for WashOrderDeatilActivity and hides the loading view first.
 * On success it parses the data into OnCallWashDTO, stores it on the activity and has the activity
 * fill its detail views. Other codes show the server message, or for a local error the reload view
 * and a network toast.
 */
package com.dorlenor.activity.oncallwash;

import com.dorlenor.gateway.bean.OnCallWashDTO;
import rx.functions.Action1;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

class OrderDetailCallback implements Action1 {
	final WashOrderDeatilActivity activity;
	OrderDetailCallback(WashOrderDeatilActivity activity){
		this.activity=activity;
	}
	@Override
	public void call(final Object response) {
		handleDetailResult((ResponseProtocol)response);
	}

    public void handleDetailResult(ResponseProtocol rp){
		activity.loadingView.hideNow();
		if(rp.getCode()== ResponseProtocol.CODE_COMMON_SUCCESS){
			activity.orderDto=activity.gson.fromJson(rp.getData(),OnCallWashDTO.class);
			activity.fillOrderDetails();
		}else {
			if(!rp.isLocalErr()){
				ToastUtils.show(activity,rp.getMsg());
			}else {

				activity.reloadView.show();
				ToastUtils.show(activity, "网络异常,请稍后再试");
			}

		}
	}
}
