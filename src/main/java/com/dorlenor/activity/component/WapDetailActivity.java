/*
 * Shows a web page in a BaseLocalWebView under a title bar with share, refresh, close and back
 * buttons. onCreate reads the title, link, share and push flags and optional share data from the
 * intent extras, looks up the views, wires listeners and then loads the page. The page loads only
 * when the network is available; otherwise a toast and the reload view appear, with a retry
 * listener attached. Each way of leaving the screen finishes it, and for push-opened screens also
 * opens LaunchActivity when the application reports it is not connected.
 */
package com.dorlenor.activity.component;

import com.dorlenor.util.NetworkState;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.LaunchActivity;
import com.dorlenor.application.UIApplication;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.ShareDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.ShareHelper;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.BaseLocalWebView;
import com.dorlenor.view.UILoadingView;
import com.dorlenor.view.UIReLoadView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class WapDetailActivity extends BaseActivity implements
		View.OnClickListener, BaseLocalWebView.WebTitleListener {

	private String title = "";
	private String linkUrl;
	private boolean shareEnabled;
	/**
	 * Set from the "push" extra; when true, leaving while UIApplication reports no connection also
	 * opens LaunchActivity.
	 */
	private boolean pushEnabled;

	private TextView closeButton;
	private ImageButton shareButton;
	private ImageButton refreshButton;
	private ShareDTO shareData;

	BaseLocalWebView webView;

	public final static String SHARE_TITLE = "有了这个检测报告，我可以放心的上高速了";
	public final static String SHARE_DESCRIPTION = "问题早发现，隐患早知道！赶快给你的爱车也做个体检吧";
	public final static String EXAM_LINK_URL = "exam://2130838424";
	public final static String RED_LINK_URL = "red://2130838425";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wap_detail_layout);
		// With no extras, title stays "", linkUrl stays null and both flags stay false.
		if (intentExtras != null) {
			title = intentExtras.getString("title");
			shareEnabled = intentExtras.getBoolean("hasShare");
			linkUrl = intentExtras.getString("linkUrl");
			pushEnabled = intentExtras.getBoolean("push");
			shareData = ((ShareDTO) intentExtras.getSerializable("data"));
		}
		initViews();
		// The intent title is shown only for links containing "dorlenor"; otherwise the bar keeps
		// its default text, and onResult will not replace it because this.title is already
		// non-empty.
		if (!StringUtils.isEmpty(title) && linkUrl != null
				&& linkUrl.contains("dorlenor")) {
			titleView.setText(title);
		}
		// initData must run after initViews, because it attaches listeners to the views that
		// initViews looks up.
		initData();
		loadPage();
	}

	protected void onResume() {
		super.onResume();
		UIApplication.getInstance().notifyForeground();
	}

	public void onBackPressed() {
		closeActivity(this);
		// The activity is closed first, and LaunchActivity is then opened in its place.
		if (pushEnabled && !UIApplication.instance.isConnected()) {
			openActivity(this, LaunchActivity.class, null);
		}
	}

	@Override
	protected void initViews() {
		initTitleBar();
		shareButton = (ImageButton) this.findViewById(R.id.btnShare);
		// The share button is only ever made visible here; without the flag it keeps its layout
		// visibility.
		if (shareEnabled) {
			shareButton.setVisibility(View.VISIBLE);
		}
		refreshButton = ((ImageButton) this.findViewById(R.id.btnRefresh));
		webView = (BaseLocalWebView) this.findViewById(R.id.webView);
		closeButton = (TextView) this.findViewById(R.id.btnClose);
		reloadView = ((UIReLoadView) this.findViewById(R.id.uiReLoadView));
		loadingView = ((UILoadingView) this.findViewById(R.id.uiLoadingView));
	}

	@Override
	protected void initData() {
		shareButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		webView.setCallback(this);
		webView.setWebViewLoadProgressLisenter(new WebLoadProgressListener(
				this));
		webView.setWebViewClient(new WapWebViewClient(this));
	}

	public void onDestroy() {
		super.onDestroy();
		webView.getSettings().setJavaScriptEnabled(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 0 equals Activity.RESULT_CANCELED, so member info is pushed only when
		// request 1 comes back cancelled.
		if (requestCode == 1 && resultCode == 0) {
			syncUserInfo();
		}
	}

	// Passes the stored member info to the page's script, only when the page shown is on the app's own host
	final void syncUserInfo() {
		String page = webView.getUrl();
		// For example, a page on a different host than the configured API URL returns here without
		// any script call.
		if (page == null || !TextUtils.equals(Uri.parse(page).getHost(),
				Uri.parse(AppSettings.getInstance().getApiUrl()).getHost())) {
			return;
		}
		// If nothing is stored, the empty default is still passed to setUserInfo.
		String json = AppSettings.getInstance().getString("x-cby-member", "");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("x-cby-member", json);
		webView.callJavascript("setUserInfo", true, params);
	}

	public void showWebView() {
		loadingView.show();
		reloadView.hide();
		webView.setVisibility(View.VISIBLE);
	}

	public void showErrorView() {
		loadingView.hideNow();
		reloadView.show();
		webView.setVisibility(View.GONE);
		// A fresh retry listener is attached each time the error view is shown.
		reloadView.setClickLoadListener(new ReloadRetryListener(this));
	}

	public void loadPage() {
		if (NetworkState.isNetworkAvailable()) {
			showWebView();
			webView.loadUrl(linkUrl);
		} else {
			ToastUtils.show(this, "网络异常");
			showErrorView();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShare:
			showShareDialog();
			break;
		case R.id.btnClose:
			closeActivity(this);
			if (pushEnabled && !UIApplication.instance.isConnected()) {
				openActivity(this, LaunchActivity.class, null);
			}
			break;
		case R.id.btnLeft:
			// Going back in history reveals the close button, so the user can leave in one tap
			// from any earlier page.
			if (webView.canGoBack()) {
				closeButton.setVisibility(View.VISIBLE);
				webView.goBack();
			} else {
				closeButton.setVisibility(View.INVISIBLE);
				closeActivity(this);
				if (pushEnabled && !UIApplication.instance.isConnected()) {
					openActivity(this, LaunchActivity.class, null);
				}
			}
			break;
		case R.id.btnRefresh:
			webView.reloadPage();
			break;
		}
	}

	private void showShareDialog() {
		DialogUtils.showShareChannelDialog(this,
				new ShareChannelClickListener(this));
	}

	public void onResult(String title) {
		// Only the first non-empty title is kept: if the intent title was empty and the page
		// reports "A", "A" is shown, and later titles are ignored.
		if (StringUtils.isEmpty(this.title) && !StringUtils.isEmpty(title)) {
			titleView.setText(title);
			this.title = title;
		}
	}

	void share(SHARE_MEDIA shareMedia) {
		// ShareDTO data takes priority; without it, only car-exam links are shared. For example,
		// ".../member/carExam.htm?id=5" is shared as ".../member/carExam.htm?id=5&action=down",
		// while any other link shares nothing.
		if (shareData != null) {
			ShareHelper.getInstance(this).share(this, shareMedia,
					shareData.getTitle(), shareData.getDesc(),
					shareData.getLink(), shareData.getImgUrl());
		} else if (linkUrl.contains("/member/carExam.htm")) {
			String shareUrl = new StringBuilder().append(linkUrl)
					.append("&action=down").toString();
			ShareHelper.getInstance(this).share(this, shareMedia, SHARE_TITLE,
					SHARE_DESCRIPTION, shareUrl, EXAM_LINK_URL);
		}
		com.ab.j.m.a(this);
	}

}
