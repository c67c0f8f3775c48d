package com.dorlenor.activity.component;

import android.view.View;

import com.dorlenor.view.BaseLocalWebView;

class WebLoadProgressListener implements BaseLocalWebView.LoadProgressListener {
	final WapDetailActivity activity;

	WebLoadProgressListener(WapDetailActivity args) {
		activity = args;
	}

	public void onProgressFinished() {
		activity.loadingView.hide();
		activity.webView.setVisibility(View.VISIBLE);
	}

}
