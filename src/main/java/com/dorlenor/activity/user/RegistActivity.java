/*
 * Registers a new account with a phone number, password and SMS or voice code, guarded by an image
 * code fetched for an encoded device id. onClick strips spaces from the number and dispatches by
 * view id to MemberApi calls whose replies go to listener classes holding this activity. A static
 * countdown and lastSendTime let a reopened screen resume the SMS resend timer. onDestroy saves
 * the typed number under "RegPhone" so that restoreState can fill it back in.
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

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.pay.utils.EncodeUtils;
import com.dorlenor.task.DeviceInfoUtils;
import com.dorlenor.tools.DeviceUtils;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.PhoneTextWatcher;
import com.dorlenor.util.StringUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/** 
 * @ClassName: RegistActivity
 * @description 用户注册
 *
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private Button registerButton; //Register
	private EditText passwordInput; // 输入的密码
	EditText phoneInput; // 输入的手机号
	private EditText codeInput; //验证码
	TextView errorText;

	//上一次请求注册验证码时间
	private static long lastSendTime = 0l; // get验证码的时候记录
    //倒计时时间
	static int countdownSeconds = 60; // 获取验证码倒计时
	TextView sendCodeView; // 发送验证码
	TextView failCodeView;// 获取语音验证码
	Handler handler;
	Gson gson6 = new Gson();
	String registerType = "register";
	
	// 图形验证码
	private String deviceId;
	private EditText imageCodeInput;
	ImageView imageCodeView;

	Runnable countdownRunnable = new RegistCountdownTask(this);;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		handler = new Handler();
		initTitleBar();
		initReloadViews();
		initViews();
		initData(); 
		restoreState();
	}
	
	/**
	 * 还原状态
	 */
	private void restoreState() {
		long current = System.currentTimeMillis() / 1000;
		// The number is restored as typed, spaces included, because onDestroy saves the raw input
		// text.
		String mobile = AppSettings.getInstance().getString("RegPhone", "");
		if (!StringUtils.isEmpty(mobile)) {
			phoneInput.setText(mobile);
		}
		// Example: the screen closed at second 2000 with 30 s left and reopens at 2012. Since 12 <
		// 30, the timer resumes at 18 and the send button is disabled. Reopened at 2040, nothing
		// resumes.
		if (countdownSeconds != 60 && (current - lastSendTime) < countdownSeconds) {
			countdownSeconds -= (current - lastSendTime);
			sendCodeView.setEnabled(false);
			handler.post(countdownRunnable); // 重新设置计时器任务
		}
	}
	
	@Override
	protected void initViews() {
		setTitleBar(getResources().getString(R.string.register_title), R.drawable.back_selector);
		this.phoneInput = (EditText) this.findViewById(R.id.phone_num); // 用户输入手机号
		this.codeInput = (EditText) this.findViewById(R.id.code_num); // 用户输入的验证码
		errorText = (TextView) this.findViewById(R.id.error); // 错误
		registerButton = (Button) this.findViewById(R.id.register_btn);
		sendCodeView = (TextView) this.findViewById(R.id.send_phone_code);
		failCodeView = (TextView)this.findViewById(R.id.fail_phone_code);
		passwordInput = (EditText) this.findViewById(R.id.register_passwd);
		
		// 获取图片验证码
		imageCodeView = (ImageView) findViewById(R.id.imageCode);
		imageCodeInput = (EditText) findViewById(R.id.imageCodeEt);
	}
	@Override
	protected void initData() {
		// The device id is encoded here, so both the image code request and requestCheckcode receive
		// the encoded form.
		deviceId = EncodeUtils.encode(DeviceUtils.getDeviceId(this).getBytes());
		registerButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this); // 发送验证码
		failCodeView.setOnClickListener(this); // 获取语音验证码
		phoneInput.addTextChangedListener(new PhoneTextWatcher(phoneInput));// 设置手机号输入框样式
		imageCodeView.setOnClickListener(new ResendClickListener(this));
		fetchImageCode();
	}
	
	/**
	 * 加载验证码
	 */
	final void fetchImageCode(){
		MemberApi.fetchGraphicCode(deviceId, new CaptchaListener(this));
	}
	
	@Override
	public boolean isEmptyAllowed()
	{
		MobclickAgent.onEvent(this, "mine_login_reg_back");
		return super.isEmptyAllowed();
	}
	
	/**
	 * @description: 点击事件
	 */
	@Override
	public void onClick(View v) {
		String telno = String.valueOf(phoneInput.getText());
		// 手机号中有空格时需要去除
		if (telno.contains(" ")) {
			telno = telno.replaceAll(" ", "");
		}
		// 关闭键盘
		KeyboardUtils.hideKeyboard(this);
		switch (v.getId()) {
		case R.id.send_phone_code: // 获取验证码
			//发送短信验证码前校验图形验证码是否为空
			if(TextUtils.isEmpty(imageCodeInput.getText().toString())){
				imageCodeInput.setError("图像验证码不能为空");
			}else{
				// The event is logged before the number is validated, so attempts with invalid
				// numbers are counted too.
				MobclickAgent.onEvent(this, "mine_login_reg_send");
				if (StringUtils.isMobile(telno)) {
					loadingDialog = new LoadingDialog(this).setMessage("正在发送验证码...");
					loadingDialog.show();
					MemberApi.requestCheckcode(telno, registerType,deviceId,imageCodeInput.getText().toString(), new PhoneCheckListener(this));
				} else {
					errorText.setText("手机号码格式不正确");
				}
			}
			break;
		case R.id.fail_phone_code: // 获取语音验证码
			failCodeView.setEnabled(false);
			DialogUtils.showConfirmDialog(this, "温馨提示","我们将为您发送语音验证码，请注意接听来电","", "",
					   new SendCodeClickListener(this, telno),
					   new HideKeyboardClickListener(this));
			break;
		case R.id.register_btn:
			MobclickAgent.onEvent(this, "mine_login_reg_reg");
			// 非空判断
			if( StringUtils.isEmpty(telno))
			{
				errorText.setText("请输入手机号!");
			}else if (StringUtils.isEmpty(String.valueOf(passwordInput.getText())))
			{
				errorText.setText("请输入密码!");
			}else if (!StringUtils.isMobile(telno)) // 判断手机号码是否合法
			{
				errorText.setText ("手机号码格式不正确!");
			}
			// 密码格式判断
			else if (StringUtils.isMobile(telno)
					&& !TextUtils.isEmpty(passwordInput.getText())
					&& passwordInput.getText().length() >= 6
					&& passwordInput.getText().length() <= 18) {
				loadingDialog = new LoadingDialog(this).setMessage("正在注册中...");
				loadingDialog.show();
				// The SMS code is sent trimmed, together with the client id from DeviceInfoUtils.
				MemberApi.register(telno, String.valueOf(passwordInput.getText()), codeInput.getText().toString().trim(), DeviceInfoUtils.getClientId(), new RegisterListener(this));
			}else {
				if (!StringUtils.isMobile(telno)) {
					errorText.setText("手机号码格式不正确");
				} else if (TextUtils.isEmpty(passwordInput.getText())
						|| passwordInput.getText().length() < 6
						|| passwordInput.getText().length() > 18) {
					errorText.setText("密码6~18位");
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		String mobile = String.valueOf(phoneInput.getText());
		// 记录手机号码
		if (!StringUtils.isEmpty(mobile)) {
			AppSettings.getInstance().putString("RegPhone", mobile);
		}
		// The timer stops here; the remaining seconds stay in the static countdownSeconds for
		// restoreState.
		lastSendTime = System.currentTimeMillis() / 1000;
		handler.removeCallbacks(countdownRunnable);
	}
}
