/*
 * Dialog action for reordering from the pay screen. It closes the screen and opens
 * WashCarActivity, passing the loaded order as "data" when one is loaded and otherwise only the
 * orderId.
 */
package com.dorlenor.activity.oncallwash;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;

class ReorderClickListener implements View.OnClickListener {
	final WashOrderPayActivity activity;
	ReorderClickListener(WashOrderPayActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		if(activity.orderDto!=null){
			bundle.putSerializable("data", activity.orderDto);
		}else{
			bundle.putInt("orderId", activity.orderId);
		}
		BaseActivity.closeActivity(activity);
		BaseActivity.openActivity(activity, WashCarActivity.class, bundle);
	}
}
