/*
 * Forwards every click on its view to the held activity's refreshData.
 */
package com.dorlenor.activity.component;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	final BaseActivity activity;

	RefreshClickListener(BaseActivity args){
		activity = args;
	}
	public void onClick(View v) {
		activity.refreshData();
	}
}
