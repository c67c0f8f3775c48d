/*
 * Called by the web view as a page loads; it hides the activity's loading view at once and makes
 * the web view visible, using both package-visible fields of WapDetailActivity.
 */
package com.dorlenor.activity.oncalltechnician.component;

import android.view.View;

import com.dorlenor.view.BaseLocalWebView;

class WapProgressListener implements BaseLocalWebView.WebLoadProgressListener {

    final WapDetailActivity activity;

    WapProgressListener(WapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadProgress() {
        activity.loadingView.hideNow();
        activity.webView.setVisibility(View.VISIBLE);
    }
}
