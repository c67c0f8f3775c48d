package com.dorlenor.activity.oncalltechnician.component;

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

class WapWebViewClient extends WebViewClient
{

    final WapDetailActivity activity;

    WapWebViewClient(WapDetailActivity activity) {
        this.activity = activity;
    }

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://")
                    && (url.endsWith(".jpg") || url.endsWith(".png"))) {
                Bundle bundle = new Bundle();
                String array[] = new String[1];
                array[0] = url;
                bundle.putStringArray("imgs", array);
                BaseActivity.openActivity(this.activity, PhotoBrowserActivity.class,
                        bundle);
            } else {
                if (url.startsWith("tel:")) {
                    DialogUtils.showCallDialog(this.activity,
                            url.substring(4),
                            "即将拨打门店服务电话");
                } else {
                    this.activity.showWebContent();
                    view.loadUrl(url);
                }
            }

        }

        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Cancels the load on any SSL error and only logs the error.
        handler.cancel();
        Log.v("DEG", error.toString());
    }


    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Stops loading and clears the view before the error view appears, so a partly drawn page
        // does not remain behind it.
        view.stopLoading();
        view.clearView();
        WapWebViewClient.this.activity.showErrorView();
    }
}
