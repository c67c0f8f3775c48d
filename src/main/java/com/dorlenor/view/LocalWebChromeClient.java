/*
 * Bridges WebView page events to BaseLocalWebView. Page titles go to its callback, load progress
 * of 90 or more goes to its progressListener, and geolocation requests become an allow or deny
 * dialog. Pop-up window requests get a fresh child WebView added inside localWebView. Database
 * quota overruns are granted double the estimated size.
 */
package com.dorlenor.view;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

class LocalWebChromeClient extends WebChromeClient {
    final BaseLocalWebView localWebView;

    LocalWebChromeClient(BaseLocalWebView localWebView) {
        this.localWebView = localWebView;
    }
    @Override
    public void onReceivedTitle(WebView view, String
            title) {
        super.onReceivedTitle(view, title);

        if (localWebView.callback != null) {
            localWebView.callback.onResult(title);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String
            databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // Example: an estimate of 5 MB grants a 10 MB quota; currentQuota and totalUsedQuota are
        // not considered.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String
                                                           origin, final GeolocationPermissions.Callback callback) {
        // The page gets the location only if the user allows it; the answer is not remembered.
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener; which tells them apart, so allow passes true
                // and deny passes false.
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        // Because the dialog is not cancelable, back or an outside tap cannot close it without an
        // answer, so the callback always gets one.
        new AlertDialog.Builder(localWebView.context)
                .setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", answer)
                .setNegativeButton("拒绝", answer)
                .setCancelable(false)
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // This fires on every update at or above 90, so the listener can run more than once per
        // load, for example at 90 and again at 100.
        if (newProgress >= 90) {
            if (localWebView.progressListener != null) {
                localWebView.progressListener.onLoadProgress();
            }
        }
    }

    /**
     * 为新窗口创建WebView并添加到当前View
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean
            isDialog, boolean isUserGesture, Message resultMsg) {

        WebView newWebView = new WebView(localWebView.context);
        WebSettings settings = newWebView.getSettings();
        settings.setJavaScriptEnabled(true);   //支持js
        settings.setBuiltInZoomControls(true); //显示放大缩小 controler
        settings.setAppCacheEnabled(false);
        // Sharing this client means titles and progress from the pop-up also reach the same
        // callback and progressListener.
        newWebView.setWebChromeClient(this);
        newWebView.setWebViewClient(new LocalWebViewClient(this));
        // The transport carried in resultMsg hands the new WebView to the opening page; it is set
        // before sendToTarget so the opener receives it.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        localWebView.addView(newWebView);

        // Returning true tells WebView that a window was created for the request.
        return true;
    }
}
