/*
 * Decides how links inside the report page are handled, and turns page load failures into the
 * activity's error view.
 */
package com.dorlenor.activity.oncalladviser;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.util.DialogUtils;

class WapWebViewClient extends WebViewClient {

    final AdviserWapDetailActivity activity;

    WapWebViewClient(AdviserWapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") && (url.endsWith(".jpg") || url.endsWith(".png"))) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("imgs", new String[]{url});
                BaseActivity.openActivity(activity, PhotoBrowserActivity.class, bundle);
            } else if (url.startsWith("tel:")) {
                DialogUtils.showCallDialog(activity, url.substring(4), "即将拨打门店服务电话");
            } else {
                activity.showWebView();
                view.loadUrl(url);
            }
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops loading any page whose certificate check fails; the error is only
        // logged.
        handler.cancel();
        Log.v("DEG", error.toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Stops and clears the broken page before the reload view is shown.
        view.stopLoading();
        view.clearView();
        activity.showError();
    }
}
