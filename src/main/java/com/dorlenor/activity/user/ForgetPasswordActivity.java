/*
 * Resets a forgotten password by phone number, SMS code and new password, with a graphic code that
 * must be entered before an SMS code can be requested. Clicks bound by the @OnClick annotation or
 * in initData all go to clickListener, which strips spaces from the phone, hides the keyboard and
 * dispatches by view id to MemberApi calls whose listeners receive this activity. A resend
 * countdown runs as countdownTask on handler. Its remaining seconds and the time of leaving are
 * kept in static fields so that a new instance can resume it in restoreCountdown.
 */
package com.dorlenor.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.EventNames;
import com.dorlenor.tools.DeviceUtils;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.PhoneTextWatcher;
import com.dorlenor.util.StringUtils;
import com.dorlenor.task.DeviceInfoUtils;
import com.dorlenor.gateway.api.MemberApi;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.event.OnClick;

@ContentView(R.layout.forget_password_activity)
public class ForgetPasswordActivity extends BaseActivity implements OnClickListener, EventNames {

	private EditText phoneInput, codeInput, newPwdInput,imageCodeInput;
	private Button finishButton;
	/**
	 * Static so it outlives this instance; onDestroy sets it in seconds and restoreCountdown
	 * compares it with the current time.
	 */
	private static long lastSendTime = 0;
    /**
     * Static remaining seconds of the resend countdown; restoreCountdown treats any value other
     * than 60 as a countdown still running.
     */
    static int  countdown = 60;
	ImageView imageCodeView;
	TextView sendCodeText, failCodeText, errorText;
    Handler handler;
	Gson gson3 = new Gson();
	String requestType = "forget";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
        // Created before restoreCountdown, which posts countdownTask to it.
        handler = new Handler();
		initTitleBar();
		initReloadViews();
		initViews();
		initData();
        // Called last because it disables sendCodeText, which initViews must have found.
        restoreCountdown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        lastSendTime = System.currentTimeMillis()/1000;
        // Removing the task stops it from running against this destroyed instance, and the saved
        // time lets the next instance subtract the seconds spent away.
        handler.removeCallbacks(countdownTask);
	}

    // 恢复上次未结束的倒计时
    private void restoreCountdown() {
        long currentTime = System.currentTimeMillis()/1000;
        // Example: with 40 seconds left when the screen closed and a reopen 15 seconds later, 15 <
        // 40, so countdown becomes 25 and the task restarts with the button disabled. After 40 or
        // more seconds nothing is restored.
        if (countdown != 60 && (currentTime - lastSendTime) < countdown) {
            countdown -= currentTime - lastSendTime;
            sendCodeText.setEnabled(false);
            handler.post(countdownTask);
        }
    }
    private TextView delCodeText, delPwdText;

	@OnClick({R.id.fail_code_num, R.id.send_code_num, R.id.finish_btn, R.id.del_code})
	public void clickListener(View v) {
		String phoneNum = String.valueOf(phoneInput.getText());
		if (phoneNum.contains(" ")) {
			phoneNum = phoneNum.replaceAll(" ", "");
		}
        KeyboardUtils.hideKeyboard(this);
		switch (v.getId()) {
			case R.id.del_code:
				codeInput.setText("");
				break;
			case R.id.del_pwd:
				newPwdInput.setText("");
				break;
			case R.id.finish_btn:
				if (StringUtils.isEmpty(phoneNum)) {
					errorText.setText("请输入手机号!");
					return;
				}
				if (StringUtils.isEmpty(String.valueOf(codeInput.getText()))) {
					errorText.setText("请输入验证码!");
					return;
				}
				if (StringUtils.isEmpty(String.valueOf(newPwdInput.getText()))) {
					ToastUtils.show(this, "请输入新密码!");
					return;
				}
				// The bounds are inclusive: 6 and 18 characters pass, while 5 or 19 fail.
				if (newPwdInput.getText().length() < 6 || newPwdInput.getText().length() > 18) {
					errorText.setText("密码6~18位!");
					return;
				}
				if (!StringUtils.isMobile(phoneNum)) {
					errorText.setText("手机号码格式不正确!");
					return;
				}
					loadingDialog = new LoadingDialog(ForgetPasswordActivity.this).setMessage("正在加载中...");
					loadingDialog.show();
					MemberApi.forgetPassword(phoneNum, String.valueOf(codeInput.getText()), String.valueOf(newPwdInput.getText()), DeviceInfoUtils.getClientId(), new ForgetPasswordListener(this));
				break;
			case R.id.send_code_num:
                // The graphic code fetched by loadImageCode must be filled in before a code
                // request, which sends it along with deviceId and requestType.
                if (TextUtils.isEmpty(imageCodeInput.getText().toString())){
                    Toast.makeText(this, "请先输入图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
				if (!StringUtils.isMobile(phoneNum)) {
					Toast.makeText(ForgetPasswordActivity.this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					loadingDialog = new LoadingDialog(ForgetPasswordActivity.this).setMessage("正在发送验证码...");
					loadingDialog.show();
					MemberApi.requestCheckcode(String.valueOf(phoneNum), requestType, deviceId, imageCodeInput.getText().toString(), new ForgetPasswordSendCodeResponseListener(this));
				}
				break;
			case R.id.fail_code_num:
                // Disabled before the voice-code confirm dialog opens; the dialog's send and
                // cancel listeners receive this activity.
                failCodeText.setEnabled(false);
                DialogUtils.showConfirmDialog(this, "温馨提示","我们将为您发送语音验证码，请注意接听来电", "", "", new ForgetPasswordSendSmsClickListener(this, phoneNum),new ForgetPasswordCancelClickListener(this));
				break;

		}
	}

	@Override
	protected void initViews() {

		setTitleBar(getResources().getString(R.string.forget_password_title), R.drawable.back_selector);
		errorText = (TextView) findViewById(R.id.error);
		delCodeText = (TextView) findViewById(R.id.del_code);
		delPwdText = (TextView) findViewById(R.id.del_pwd);
		finishButton = (Button) findViewById(R.id.finish_btn);
		phoneInput = (EditText) findViewById(R.id.phone_num);
		codeInput = (EditText) findViewById(R.id.code);
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		sendCodeText = (TextView) findViewById(R.id.send_code_num);
		failCodeText = (TextView) findViewById(R.id.fail_code_num);
		imageCodeView =(ImageView) findViewById(R.id.imageCode);
		imageCodeInput = (EditText) findViewById(R.id.imageCodeEt);
	}

	@Override
	public boolean isEmptyAllowed() {
		MobclickAgent.onEvent(this, "mine_login_forget_new_back");
		return super.isEmptyAllowed();
	}

	private String deviceId;

	@Override
	protected void initData() {
		// Set before loadImageCode, which sends deviceId with the graphic code request.
		deviceId = DeviceUtils.getDeviceId(this);
		finishButton.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
		failCodeText.setOnClickListener(this);
        delCodeText.setOnClickListener(this);
        delPwdText.setOnClickListener(this);
		phoneInput.addTextChangedListener(new PhoneTextWatcher(phoneInput));
		imageCodeView.setOnClickListener(new ForgetPasswordImageCodeClickListener(this));
		loadImageCode();
	}

	@Override
	public void onClick(View v) {
		clickListener(v);
	}

	final void loadImageCode(){
		MemberApi.fetchGraphicCode(deviceId ,new ForgetPasswordImageCodeResponseListener(this));
	}

	/**
	 * Built at construction with this activity, so the same Runnable is posted in restoreCountdown
	 * and removed in onDestroy.
	 */
	Runnable countdownTask = new ForgetPasswordCountdownTask(this);
}
