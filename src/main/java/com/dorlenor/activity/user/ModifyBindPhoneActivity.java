/*
 * Changes the phone number bound to the account. The user enters a new number, an image code
 * fetched for this device, and an SMS or voice code, then submits the binding. onClick validates
 * the number first, then dispatches by view id to MemberApi calls whose replies go to listener
 * classes holding this activity. The SMS resend countdown runs as countdownRunnable on handler.
 * Its remaining seconds and lastSendTime are static, so a reopened screen can resume it through
 * restoreCountdown.
 */
package com.dorlenor.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.tools.DeviceUtils;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.PhoneTextWatcher;
import com.dorlenor.util.StringUtils;

/**
 * 
 * @ClassName: ModifyBindPhoneActivity
 * @description 修改绑定手机
 *
 */
public class ModifyBindPhoneActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText phoneInput; // 输入的手机
	private EditText codeInput; // 输入的验证码
	private Button modifyButton; //绑定
	private TextView mobileView; //显示当前绑定手机
	
	TextView sendCodeView; // 发送验证码
	TextView failCodeView;
	Handler handler;
	/**
	 * Set in onDestroy, in seconds, not when a code is sent; restoreCountdown measures elapsed
	 * time from this value.
	 */
	private static long lastSendTime = 0l; // get验证码的时候记录
	/**
	 * Static, so it outlives the activity; the value 60 is treated as no countdown running.
	 */
	static int countdownSeconds = 60; // 获取验证码倒计时
	String updateType = "update";
	private String deviceId;
	
	// 图形验证码
	private EditText imageCodeInput;
	ImageView imageCodeView;

	Runnable countdownRunnable = new ModifyBindPhoneCountdownTask(this);;
	
	private TextView delCodeView;//删除验证码按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_mobile_activity);
		handler = new Handler();
		initViews();
		if (intentExtras != null)
		{
			String mobile = this.intentExtras.getString("mobile");
			mobileView.setText("您当前的手机号码:" + mobile);
		}
		initData();
		restoreCountdown();
		KeyboardUtils.showKeyboard(phoneInput, this);
	}

	@Override
	public boolean isEmptyAllowed()
	{
		KeyboardUtils.hideKeyboard(this);
		return super.isEmptyAllowed();
	}
	
	/**
	 * 记录离开时间并停止倒计时
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lastSendTime = System.currentTimeMillis() / 1000;
		// Removing the pending runnable stops the ticking; the value left in countdownSeconds is
		// what restoreCountdown resumes from.
		handler.removeCallbacks(countdownRunnable);
	}
	
	/**
	 * 还原验证码倒计时
	 */
	private void restoreCountdown() {
		long current = System.currentTimeMillis() / 1000;
		// Example: the screen closed at second 1000 with 45 s left and reopens at 1010. Since 10 <
		// 45, the countdown resumes at 35 with the send button disabled. Reopened at 1050, nothing
		// resumes.
		if (countdownSeconds != 60 && (current- lastSendTime) < countdownSeconds) {
			countdownSeconds -= (current - lastSendTime);
			sendCodeView.setEnabled(false);
			handler.post(countdownRunnable);
		}
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("修改绑定手机", R.drawable.back_selector);
		delCodeView = (TextView) findViewById(R.id.del_code);
		mobileView = (TextView)findViewById(R.id.mobile);
		modifyButton = (Button) this.findViewById(R.id.modify_btn);
		phoneInput = (EditText) this.findViewById(R.id.phone_num);
		codeInput = (EditText) this.findViewById(R.id.code);
		sendCodeView = (TextView) this.findViewById(R.id.send_code_num);
		failCodeView = (TextView)this.findViewById(R.id.fail_code_num);
		
		imageCodeInput = (EditText) findViewById(R.id.imageCodeEt);
		imageCodeView = (ImageView) findViewById(R.id.imageCode);
		
	}

	@Override
	protected void initData() {
		// The raw device id is used both to fetch the image code and to request the SMS code.
		deviceId = DeviceUtils.getDeviceId(this);
		modifyButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this); // 发送验证码
		failCodeView.setOnClickListener(this); // 获取语音验证码
		delCodeView.setOnClickListener(this); // 删除编辑框里面的内容
		phoneInput.addTextChangedListener(new PhoneTextWatcher(phoneInput));// 设置手机号输入框样式
		imageCodeView.setOnClickListener(new ModifyBindPhoneSendSmsClickListener(this));
		fetchImageCode();
	}
	@Override
	public void onClick(View v) {
		// Spaces are stripped so that a number shown as 138 0000 0000 validates as 13800000000.
		String mobile = String.valueOf(phoneInput.getText());
		// 手机号中有空格时需要去除
		if (String.valueOf(phoneInput.getText()).contains(" "))
		{
			mobile = mobile.replaceAll(" ", "");
		}
		// 关闭键盘
		KeyboardUtils.hideKeyboard(this);
		// The number is checked before the switch, so every button here, including clearing the
		// code field, first needs a non-empty, valid number.
		if (StringUtils.isEmpty(mobile))// 判断手机号码是否为空
		{
			ToastUtils.show(this, "请输入手机号!");
			return;
		}
		if (!StringUtils.isMobile(mobile)) // 判断手机号码是否合法
		{
			ToastUtils.show(this, "手机号码格式不正确!");
			return;
		}

		switch (v.getId()) {
		case R.id.send_code_num: // 获取短信验证码
			// The image code must be entered before an SMS code can be requested.
			if(TextUtils.isEmpty(imageCodeInput.getText().toString())){
				Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
			}else{
				loadingDialog = new LoadingDialog(this).setMessage("正在发送验证码...");
				loadingDialog.show();
				MemberApi.requestCheckcode(mobile,updateType,deviceId,imageCodeInput.getText().toString() ,new ModifyBindPhoneSendCodeResponseListener(this));
			}
			break;
		case R.id.fail_code_num: // 获取语音验证码
			// The voice-code button stays disabled while the confirm dialog is open; the dialog's
			// listeners receive this activity and the cleaned number.
			failCodeView.setEnabled(false);
			DialogUtils.showConfirmDialog(this, "温馨提示", "我们将为您发送语音验证码，请注意接听来电", "", "",
					new ModifyBindPhoneCodeClickListener(this, mobile), new ModifyBindPhoneCancelClickListener(this));
			break;
		case R.id.del_code: // 删除验证码
			codeInput.setText("");
			break;
		case R.id.modify_btn: // 修改手机号
			String code = codeInput.getText().toString().trim();
			if (!StringUtils.isEmpty(code))
			{
				// bindMobile returns a result that is subscribed to, rather than taking a callback
				// like the other MemberApi calls; the listener gets the new number.
				MemberApi.bindMobile(mobile, code).subscribe(
						new ModifyBindPhoneResultListener(this, mobile));
			}else{
				ToastUtils.show(this, "请输入验证码!");
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 加载验证码
	 */
	final void fetchImageCode(){
		MemberApi.fetchGraphicCode(deviceId, new ModifyBindPhoneImageCodeResponseListener(this));
	}
}
