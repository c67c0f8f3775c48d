/*
 * Shows an order's inspection report as a web page. loadPage checks the network, shows the loading
 * view and asks for the order detail, then the report URL from the reply is loaded into the
 * WebView. A failed request, a failed network check or a failed page all end in showError, whose
 * reload view calls loadPage again. WapWebViewClient and WebProgressListener update the page state
 * from the WebView side.
 */
package com.dorlenor.activity.oncalladviser;

import com.dorlenor.util.NetworkState;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.application.UIApplication;
import com.dorlenor.gateway.bean.OncallMaintainOrderDTO;
import com.dorlenor.gateway.bean.ServiceOrderListDTO;
import com.dorlenor.gateway.api.ServiceOrderApi;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.BaseLocalWebView;
import com.dorlenor.view.UILoadingView;
import com.dorlenor.view.UIReLoadView;
import com.norvivia.protocol.ResponseProtocol;

public class AdviserWapDetailActivity extends BaseActivity implements View.OnClickListener, BaseLocalWebView.WebTitleListener {
	/**
	 * Stays empty until set from the extras or from the page title in onResult; once it is
	 * non-empty, page titles no longer replace it.
	 */
	private String title = "";

	private ImageButton shareButton;
	private ImageButton refreshButton;
	private ImageButton leftButton2;
	BaseLocalWebView webView;
	private TextView closeButton;

	private int orderId;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wap_detail_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			// getInt returns 0 when the extra is absent, so a missing id is requested as order 0.
			orderId = bundle.getInt("orderId");
		}
		initViews();
		titleView.setText(title);
		initData();
		loadPage();
	}

	@Override
	protected void initViews() {
		initTitleBar();

		shareButton = (ImageButton) findViewById(R.id.btnShare);
		refreshButton = (ImageButton) findViewById(R.id.btnRefresh);
		leftButton2 = (ImageButton) findViewById(R.id.btnLeft);
		webView = (BaseLocalWebView) findViewById(R.id.webView);
		closeButton = (TextView) findViewById(R.id.btnClose);
		reloadView = (UIReLoadView) findViewById(R.id.uiReLoadView);
		loadingView = (UILoadingView) findViewById(R.id.uiLoadingView);
	}

	@Override
	protected void initData() {
		shareButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		leftButton2.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		webView.setCallback(this);
		webView.setWebViewLoadProgressLisenter(new WebProgressListener(this));
		webView.setWebViewClient(new WapWebViewClient(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Turns JavaScript off once the screen is being torn down.
		webView.getSettings().setJavaScriptEnabled(false);
	}

	private void requestDetail() {
		ServiceOrderApi.getOrderDetail(orderId, this);
	}

	@Override
	public void onErrorResponse(ResponseProtocol response) {

		super.onErrorResponse(response);
		showError();
	}

	@Override
	public void onSuccessResponse(ResponseProtocol response) {

		super.onSuccessResponse(response);
		if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			String url = response.getUrl();
			// Only the order-detail reply is handled; its data must carry the report URL read
			// below.
			if (url.contains("/api/member/myOncallMaintain/orderDetail/")) {
				OncallMaintainOrderDTO order = gson.fromJson(response.getData(), new OrderDetailTypeToken(this).getType());
				ServiceOrderListDTO orderView = gson.fromJson(response.getComplete(), ServiceOrderListDTO.class);
				this.url = order.getMemberCarExamURL();// 网页
				webView.loadUrl(this.url);
			}
		}
	}

	public void showWebView() {
		// Starts the loading indicator and shows the WebView; WebProgressListener hides the
		// indicator once the page reports progress.
		loadingView.show();
		reloadView.hide();
		webView.setVisibility(View.VISIBLE);
	}

	public void showError() {
		loadingView.hideNow();
		reloadView.show();
		webView.setVisibility(View.GONE);
		// A listener is attached on every error, so tapping reload retries the whole loadPage
		// flow.
		reloadView.setClickLoadListener(new ReloadClickListener(this));
	}

	public void loadPage() {
		if (NetworkState.isNetworkAvailable()) {
			showWebView();
			requestDetail();
		} else {
			ToastUtils.show(this, "网络异常");
			showError();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			// Back steps through the web history first and shows the close button so the user can
			// leave in one tap; with no history, it closes the screen.
			if (webView.canGoBack()) {
				closeButton.setVisibility(View.VISIBLE);
				webView.goBack();
			} else {
				closeButton.setVisibility(View.INVISIBLE);
				closeActivity(this);
			}
			break;
		case R.id.btnClose:
			closeActivity(this);
			break;
		case R.id.btnRefresh:
			webView.reloadPage();
			break;
		}
	}

	@Override
	public void onResult(String title) {
		// Page titles fill the title bar only when no title came in the extras, and the first
		// non-empty one is kept.
		if (TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(title)) {
			this.titleView.setText(title);
			this.title = title;
		}
	}
}
