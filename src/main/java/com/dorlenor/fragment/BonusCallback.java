/*
 * Receives the subscribed result of the available-bonus request and passes it to
 * BonusListFragment.handleResponse, using the response's isLocalErr flag to choose the error
 * branch.
 */
package com.dorlenor.fragment;

import com.norvivia.protocol.ResponseProtocol;
import rx.functions.Action1;

/**
 * 请求我的优惠券列表接口 返回
 *
 */
class BonusCallback implements Action1 {
	final BonusListFragment owner;

	BonusCallback(BonusListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void call(Object obj) {
		// The emitted object is cast to ResponseProtocol, so any other type throws
		// ClassCastException.
		onBonusResponse((ResponseProtocol) obj) ;
	}
	
	public void onBonusResponse(ResponseProtocol response) {
		owner.handleResponse(response, response.isLocalErr());
	}
}
