/*
 * Edits the user's nickname. The current nick arrives in the "data" extra and is placed in the
 * input with the cursor at its end, and a keyboard task is posted a second later. Leaving by back
 * or through isEmptyAllowed calls saveResult, which returns the text as result code 3 and closes
 * the screen.
 */
package com.dorlenor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppConstants;
import com.dorlenor.util.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;

public class NickEditActivity extends BaseActivity implements AppConstants{
	EditText nickInput;
	private Handler handler = new Handler();
	/**
	 * Stays empty when no nick is passed in, which also suppresses the change event in saveResult.
	 */
	private String originalNick = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nick_activity);
		initTitleBar();
		initReloadViews();
		initViews();
		initData();
		setupInput();
	}
	
	/**
	 * 设置输入框内容
	 */
	private void setupInput(){
		if(getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("data"))){
			String nick = getIntent().getExtras().getString("data");
			nickInput.setText(nick);
			if(!TextUtils.isEmpty(nickInput.getText())){
				nickInput.setSelection(nickInput.getText().length());
				originalNick = String.valueOf(nickInput.getText());
			}
		}
		nickInput.setFocusable(true);
		nickInput.setFocusableInTouchMode(true);
		nickInput.requestFocus();
		handler.postDelayed(focusRunnable, 1000);
	}
	
	/**
	 * Set as a field initializer, so it already exists when setupInput posts it during onCreate.
	 */
	Runnable focusRunnable = new ShowKeyboardTask(this);
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initViews() {
		setTitleBar(getResources().getString(R.string.user_change_nick), R.drawable.back_selector);
		nickInput = (EditText) findViewById(R.id.address_nick_edi);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onBackPressed() {
		// super is not called; saveResult closes the activity itself.
		saveResult();
	}

	@Override
	public boolean isEmptyAllowed() {
		saveResult();
		return true;
	}
	
	public void saveResult() {
		KeyboardUtils.hideKeyboard(this);
		Intent intent = new Intent();
		// An empty input sends no "data" extra, so the caller gets no value rather than an empty
		// string.
		if (!TextUtils.isEmpty(nickInput.getText())) {
			intent.putExtra("data", String.valueOf(nickInput.getText()));
		}
		setResult(3, intent);
		closeActivity(NickEditActivity.this);
		if (!TextUtils.isEmpty(originalNick)
				&& !String.valueOf(nickInput.getText()).equals(originalNick)) {
			MobclickAgent.onEvent(this, "mine_info_nick_back");
		}
	}
}
