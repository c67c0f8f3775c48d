/*
 * Runs between the order-detail request and the bonus request in WashOrderPayActivity.loadData. A
 * successful detail response is parsed into the activity's orderDto and shown through
 * fillOrderInfo. The bonus list is then requested for the same orderId, so orderDto is already set
 * when BonusLoadCallback runs.
 */
package com.dorlenor.activity.oncallwash;

import rx.functions.Func1;
import com.reactive.ApiObservable;
import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.bean.OnCallWashDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

/**
 * Chains the detail request into the bonus request; on failure returns ApiObservable.empty() in place of
 * the bonus request.
 */
class OrderLoadFunction implements Func1<ResponseProtocol,ApiObservable<ResponseProtocol>> {
	final WashOrderPayActivity activity;
	OrderLoadFunction(WashOrderPayActivity activity){
		this.activity=activity;
	}
	@Override
	public ApiObservable<ResponseProtocol> call(final ResponseProtocol response) {
		ApiObservable<ResponseProtocol> ret;
		if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			// orderDto must be set here because BonusLoadCallback reads its status and applyBonus
			// reads its price.
			activity.orderDto = activity.gson.fromJson(response.getData(), OnCallWashDTO.class);
			activity.fillOrderInfo();
			ret = BonusApi.getUsableBonuses(activity.orderId);
		} else {
			// With an empty observable the subscriber in loadData gets no item, so
			// BonusLoadCallback does not run for this load.
			ret = ApiObservable.empty();
			if(!response.isLocalErr()){
				ToastUtils.show(activity, response.getMsg());
			}else {
				activity.loadingView.hideNow();
				activity.reloadView.show();
				ToastUtils.show(activity, "网络异常,请稍后再试");
			}
		}
		return ret;
	}
}
