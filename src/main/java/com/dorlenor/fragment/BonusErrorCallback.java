/*
 * Receives the subscribed result of the history-bonus request and passes it to
 * BonusListFragment.handleResponse, where the response's isLocalErr flag chooses the error branch.
 */
package com.dorlenor.fragment;

import com.norvivia.protocol.ResponseProtocol;
import rx.functions.Action1;

class BonusErrorCallback implements Action1 {

	final BonusListFragment owner;

	BonusErrorCallback(BonusListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void call(Object obj) {
		onBonusResponse((ResponseProtocol) obj) ;
	}
	
	public void onBonusResponse(ResponseProtocol response) {
		owner.handleResponse(response, response.isLocalErr());
	}
}
