/*
 * Receives the bonus-list response at the end of the pay screen's load chain and hides the loading
 * view. On success, for an order still in created status, it passes the first usable bonus (or
 * null) to WashOrderPayActivity.applyBonus. A failure shows the server message, or for a local
 * error a network toast plus the reload view.
 */
package com.dorlenor.activity.oncallwash;

import com.dorlenor.gateway.bean.BonusDTO;
import rx.functions.Action1;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class BonusLoadCallback implements Action1 {
	final WashOrderPayActivity activity;
	BonusLoadCallback(WashOrderPayActivity activity){
		this.activity=activity;
	}
	@Override
	public void call(final Object response) {
		handleBonusResult((ResponseProtocol)response);
	}

    /**
     * Bonuses apply only while the order is created (not yet paid); otherwise the price text is left
     * unchanged.
     */
    public void handleBonusResult(ResponseProtocol rp){
		activity.loadingView.hideNow();
		if(rp.getCode()== ResponseProtocol.CODE_COMMON_SUCCESS){
			boolean isCreated= OrderStatus.isCreated(activity.orderDto.getOrderStatus());
			if(isCreated){
				List<BonusDTO> bonusDTOs=activity.gson.fromJson(rp.getData(),new BonusListTypeToken(this).getType());
				// An empty or missing list yields null, which applyBonus shows as no bonus at the
				// full order price.
				BonusDTO bonusDTO=(bonusDTOs==null || bonusDTOs.isEmpty()) ? null : bonusDTOs.get(0);
				activity.applyBonus(bonusDTO);
			}
		}else {
			if(!rp.isLocalErr()){
				ToastUtils.show(activity, rp.getMsg());
			}else {
				ToastUtils.show(activity, "网络异常,请稍后重试!");
				activity.reloadView.show();
			}
		}
	}
}
