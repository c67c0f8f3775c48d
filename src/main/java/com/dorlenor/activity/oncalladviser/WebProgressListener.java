/*
 * On any load progress from the page, hides the activity's loading view at once and makes the
 * WebView visible, ending the state set by showWebView.
 */
package com.dorlenor.activity.oncalladviser;

import android.view.View;

import com.dorlenor.view.BaseLocalWebView;

class WebProgressListener implements BaseLocalWebView.WebLoadProgressListener {

    final AdviserWapDetailActivity activity;

    WebProgressListener(AdviserWapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadProgress() {
        activity.loadingView.hideNow();
        activity.webView.setVisibility(View.VISIBLE);
    }
}
