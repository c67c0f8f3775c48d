/*
 * Reacts to the PayManager outcome on the pay screen. On success it logs an analytics event, opens
 * PaySuccessActivity with the orderId and an isWash flag, and finishes the pay screen so that back
 * does not return to it. Failure and cancel leave the screen as it is.
 */
package com.dorlenor.activity.oncallwash;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.product.PaySuccessActivity;
import com.dorlenor.pay.PayManager;
import com.dorlenor.tools.manager.ActivityManager2;

class PayResultListener implements PayManager.PayCallback {
	final WashOrderPayActivity activity;
	PayResultListener(WashOrderPayActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPaySuccess() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isWash", true);
		bundle.putInt("orderId", activity.orderId);
		com.umeng.analytics.MobclickAgent.onEvent(activity, "m_bookWash_Pay_back");
		BaseActivity.openActivity(activity, PaySuccessActivity.class, bundle);
		ActivityManager2.getInstance().finishActivity(activity);
	}

	@Override
	public void onPayFailure() {

	}

	@Override
	public void onPayCancel() {

	}
}
