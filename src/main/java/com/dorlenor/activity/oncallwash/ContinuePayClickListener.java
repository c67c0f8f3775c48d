/*
 * Confirm-dialog action that resubmits payment for the order on WashOrderPayActivity, reached
 * through the stored activity reference.
 */
package com.dorlenor.activity.oncallwash;

import android.view.View;

class ContinuePayClickListener implements View.OnClickListener {
	final WashOrderPayActivity activity;
	ContinuePayClickListener(WashOrderPayActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.submitPay();
		com.ab.j.m.a(activity);
	}
}
