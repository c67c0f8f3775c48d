/*
 * Re-enables the pay button; WashOrderPayActivity posts it two seconds after a pay tap.
 */
package com.dorlenor.activity.oncallwash;

class EnablePayRunnable implements Runnable {
	final WashOrderPayActivity activity;
	EnablePayRunnable(WashOrderPayActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.payButton.setEnabled(true);
	}
}
