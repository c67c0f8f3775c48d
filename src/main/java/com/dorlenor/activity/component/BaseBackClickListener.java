/*
 * Forwards every click on its view to the held activity's onLeftClick handler.
 */
package com.dorlenor.activity.component;

import android.view.View;

class BaseBackClickListener implements View.OnClickListener{
	final BaseActivity activity;

	BaseBackClickListener(BaseActivity args){
		activity = args;
	}
	public void onClick(View v) {
		activity.onLeftClick();
	}
}
