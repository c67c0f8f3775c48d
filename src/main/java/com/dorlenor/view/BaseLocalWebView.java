/*
 * WebView that turns on JavaScript, utf-8 default encoding, zoom, wide viewport, DOM storage, an
 * app-private database directory and geolocation at construction. It adds helpers to load HTML
 * strings, call page JavaScript with JSON arguments, toggle caching, and navigate only when
 * history allows. Its only constructor takes an AttributeSet, the form used by layout inflation.
 */
package com.dorlenor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 本地网络webview
 *
 */

public class BaseLocalWebView extends WebView {

    private static final String ENCODING = "utf-8";
    private WebSettings settings;
    /**
     * Both listeners are only stored by their setters; the fields are package-visible.
     */
    WebTitleListener callback;
    WebLoadProgressListener progressListener;
    Context context;

    public void setCallback(WebTitleListener callback) {
        this.callback = callback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseLocalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        settings = this.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //设置字符编码
        settings.setDefaultTextEncodingName(ENCODING);
        // 支持缩放
        settings.setSupportZoom(true);
        //调整大小...
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.supportMultipleWindows();

        // Runs after the basic settings and attaches a LocalWebChromeClient that is given this
        // view.
        configure(context);
    }

    public void setCacheEnabled(boolean enable) {
        if (enable) {
            // true prefers any cached copy, even an expired one, over the network; false skips the
            // cache and loads from the network.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }


    private void configure(Context context) {
        WebSettings settings = getSettings();
        //启用数据库
        settings.setDatabaseEnabled(true);
        // One app-private "database" directory serves both the web database and geolocation
        // storage.
        final String dir = context.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);

        setWebChromeClient(new LocalWebChromeClient(this));
    }


    public void loadHtml(String html) {
        try {
            // A null base URL leaves relative links in the HTML with no base; any exception is
            // caught and dropped, so a failed load is silent.
            loadDataWithBaseURL(null, html, "text/html", ENCODING, null);
        } catch (Exception e1) {
        }
    }

    /**
     * 回调js方法
     */
    public void callJavascript(String function, boolean isMap, Map<String, Object> args) {
        // The map is serialised with Gson and passed as one single-quoted string: function "show"
        // with {a=1} loads javascript:show('{"a":1}'). With isMap false, args is ignored and the
        // function is called with no arguments.
        String arg = "";
        if (isMap) {
            Gson gson = new Gson();
            arg = gson.toJson(args);
            this.loadUrl("javascript:" + function + "('" + arg + "')");
        } else {
            this.loadUrl("javascript:" + function + "()");
        }
    }

    public void setWebViewLoadProgressLisenter(WebLoadProgressListener listener) {
        this.progressListener = listener;
    }

    public interface WebLoadProgressListener {
        void onLoadProgress();
    }

    public interface WebTitleListener {
        void onResult(String title);
    }

    public void goForwardIfPossible() {
        if (canGoForward()) {
            goForward();
        }
    }

    public void goBackIfPossible() {
        if (canGoBack()) {
            goBack();
        }
    }

    public void reloadPage() {
        reload();
    }
}
