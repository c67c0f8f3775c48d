/*
 * Opens a screen whose layout holds a single web view. initViews finds the view, starts loading a
 * fixed page and sets the title bar with a back icon. initData and onClick do nothing.
 */
package com.dorlenor.activity.currency;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;

public class CarCurrencyActivity extends BaseActivity implements View.OnClickListener {

   private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_car_office);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        webView = (WebView)findViewById(R.id.web_view);
        // The page load is started before the title is set; neither step reads the other's result.
        webView.loadUrl("http://www.baidu.com");
        setTitleBar(getResources().getString(R.string.the_car_office),R.drawable.back_selector);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
