package com.dorlenor.activity.oncallwash;

import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.bean.OnCallWashDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

/**
 * Chains the detail request into the bonus request; on failure returns com.e.b_2.c() in place of
 * the bonus request.
 */
class OrderLoadFunction implements com.e.c.z<ResponseProtocol,com.e.b_2<ResponseProtocol>> {
	final WashOrderPayActivity activity;
	OrderLoadFunction(WashOrderPayActivity activity){
		this.activity=activity;
	}
	@Override
	public com.e.b_2<ResponseProtocol> a(final ResponseProtocol response) {
		com.e.b_2<ResponseProtocol> ret;
		if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			// orderDto and the filled fields must exist before the bonus callback reads orderDto.
			activity.orderDto = activity.gson.fromJson(response.getData(), OnCallWashDTO.class);
			activity.fillOrderInfo();
			ret = BonusApi.getUsableBonuses(activity.orderId);
		} else {
			ret = com.e.b_2.c();
			// On a server error the loading view is not dismissed here, unlike a local error.
			if(!response.isLocalErr()){
				ToastUtils.showToast(activity, response.getMsg());
			}else {
				activity.loadingView.dismiss();
				activity.reloadView.show();
				ToastUtils.showToast(activity, "网络异常,请稍后再试");
			}
		}
		return ret;
	}
}
