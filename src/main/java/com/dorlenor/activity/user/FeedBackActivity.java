/*
 * Validates a feedback form from the title bar's right-hand send action; a valid phone number and
 * non-empty content only clear the error text.
 */
package com.dorlenor.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;

public class FeedBackActivity extends BaseActivity {

	private EditText contentInput;
	private EditText phoneInput;
	private TextView errorText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("反馈", R.drawable.back_selector, 0, "发送");
		phoneInput = (EditText) findViewById(R.id.phone);
		contentInput = (EditText) findViewById(R.id.content);
		errorText = (TextView) findViewById(R.id.error);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onTitleRightClick() {
		if (validateInput() == true) {
			errorText.setText("");
		}
	}

	/**
	 * Checks run in order and stop at the first failure. A trimmed phone under 11 characters, such
	 * as a 10-character entry, gets the resource message; next StringUtils.isMobile must accept
	 * it; last, empty content shows a toast instead of the error line.
	 */
	private boolean validateInput() {
		String phone = phoneInput.getText().toString().trim();
		if (phone.length() < 11) {
			errorText.setText(R.string.phone_erroe);
			return false;
		} else if (!StringUtils.isMobile(phone)) {
			errorText.setText("无效的手机号码");
			return false;
		}
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(this, "亲！请留下你的宝贵建议");
			return false;
		}
		return true;
	}
}
