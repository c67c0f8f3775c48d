/*
 * On a load-progress report, hides the detail activity's loading view at once and makes its web
 * view visible.
 */
package com.dorlenor.activity.component;

import android.view.View;

import com.dorlenor.view.BaseLocalWebView;

class WebLoadProgressListener implements BaseLocalWebView.WebLoadProgressListener {
	final WapDetailActivity activity;

	WebLoadProgressListener(WapDetailActivity args) {
		activity = args;
	}

	@Override
	public void onLoadProgress() {
		activity.loadingView.hideNow();
		activity.webView.setVisibility(View.VISIBLE);
	}

}
