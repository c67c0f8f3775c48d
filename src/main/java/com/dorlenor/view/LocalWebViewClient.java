/*
 * Keeps link navigation inside the same WebView. Each requested URL is loaded into the view that
 * asked for it, and returning true stops the system from handling it elsewhere.
 */
package com.dorlenor.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LocalWebViewClient extends WebViewClient {
    final LocalWebChromeClient chromeClient;

    LocalWebViewClient(LocalWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        view.loadUrl(url);
        return true;
    }
}
