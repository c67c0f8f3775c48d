/*
 * Shows one web page in an in-app browser screen with back, refresh and close controls and a
 * reload view for failures. onCreate reads the title and link from the intent extras, binds the
 * views, wires the listeners and then loads the page. Views must be bound before initData and
 * loadPage, or those steps reach null fields. WapWebViewClient, WapProgressListener and
 * ReloadClickListener call back into showWebContent, showErrorView, loadPage and the
 * package-visible webView to move the screen between loading, page and error states.
 */
package com.dorlenor.activity.oncalltechnician.component;

import com.dorlenor.util.NetworkState;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.application.UIApplication;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.BaseLocalWebView;
import com.dorlenor.view.UILoadingView;
import com.dorlenor.view.UIReLoadView;

public class WapDetailActivity extends BaseActivity implements View.OnClickListener,
                                                   BaseLocalWebView.WebTitleListener {
    /**
     * Starts empty so that onResult can fill it from the page title when the intent gave none.
     */
    private String       title = "";

    private String       linkUrl;
    private ImageButton  shareButton;
    private ImageButton  refreshButton;
    private ImageButton  backButton;
    private TextView     closeButton;
    BaseLocalWebView     webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wap_detail_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras lack "title" this becomes null, and TextUtils.isEmpty treats null as
            // empty, so onResult can still fill it.
            title = bundle.getString("title");
            linkUrl = bundle.getString("linkUrl");
        }
        initViews();
        titleView.setText(title);
        initData();
        loadPage();
    }

    @Override
    protected void initViews() {
        this.initTitleBar();
        this.shareButton = (ImageButton) findViewById(R.id.btnShare);
        this.refreshButton = (ImageButton) findViewById(R.id.btnRefresh);
        this.backButton = (ImageButton) findViewById(R.id.btnLeft);
        this.webView = (BaseLocalWebView) findViewById(R.id.webView);
        this.closeButton = (TextView) findViewById(R.id.btnClose);
        this.reloadView = (UIReLoadView) findViewById(R.id.uiReLoadView);
        this.loadingView = (UILoadingView) findViewById(R.id.uiLoadingView);
    }

    @Override
    protected void initData() {
        this.shareButton.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.webView.setCallback(this);

        // The progress listener hides the loading view once loading progresses, and the client
        // routes navigation and load errors back to this activity.
        this.webView.setWebViewLoadProgressLisenter(new WapProgressListener(this));
        this.webView.setWebViewClient(new WapWebViewClient(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off JavaScript on the web view after the base teardown has run.
        this.webView.getSettings().setJavaScriptEnabled(false);
    }

    /**
     * Shows the loading indicator, hides the reload view and makes the web view visible; the
     * indicator stays until WapProgressListener hides it.
     */
    public void showWebContent() {
        this.loadingView.show();
        this.reloadView.hide();
        this.webView.setVisibility(View.VISIBLE);
    }

    /**
     * Used when there is no network or a load fails; a new ReloadClickListener is attached each
     * time, so tapping reload runs loadPage again.
     */
    public void showErrorView() {
        this.loadingView.hideNow();
        this.reloadView.show();
        this.webView.setVisibility(View.GONE);
        this.reloadView.setClickLoadListener(new ReloadClickListener(this));
    }

    /**
     * Connectivity is checked before every load; with no network it shows a network-error toast
     * and the error view instead of loading linkUrl.
     */
    public void loadPage() {
        if (NetworkState.isNetworkAvailable()) {
            this.showWebContent();
            this.webView.loadUrl(this.linkUrl);
        } else {
            ToastUtils.show(this, "网络异常");
            this.showErrorView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnLeft:
            // Back steps through the web history while there is any, and shows the close button so
            // the user can leave at once; with no history left it hides close and closes the
            // activity.
            if (this.webView.canGoBack()) {
                this.closeButton.setVisibility(View.VISIBLE);
                this.webView.goBack();
            } else {
                this.closeButton.setVisibility(View.INVISIBLE);
                BaseActivity.closeActivity(this);
            }
            break;
        case R.id.btnRefresh:
            this.webView.reloadPage();
            break;
        case R.id.btnClose:
            BaseActivity.closeActivity(this);
            break;
        }
    }

    /**
     * Called by the web view with a page title; it is applied only when no title is set yet and
     * the new one is non-empty. For example, with an empty title and "Home", the bar shows "Home"
     * and later titles are ignored.
     */
    @Override
    public void onResult(String title) {
        if (TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
            this.title = title;
        }
    }
}
