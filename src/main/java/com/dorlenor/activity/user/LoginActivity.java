/*
 * Logs a member in by phone number and password, acting as the HttpListener that MemberApi.login
 * reports to. A successful reply is unpacked into AppSettings (request header values, an optional
 * technician id and member info). It then registers the chat user through RongCloudHelper, tells
 * UIApplication, notifies UserFragment through MemoryCache and closes. A failure code shows the
 * server message in the error line, and a transport error also opens a network dialog. The title
 * bar's right action opens RegistActivity for a result, so a newly registered mobile can fill the
 * phone field.
 */
package com.dorlenor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.application.UIApplication;
import com.dorlenor.config.AppSettings;
import com.dorlenor.config.EventNames;
import com.dorlenor.rong.RongCloudHelper;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.task.DeviceInfoUtils;
import com.dorlenor.tools.MemoryCache;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.PhoneTextWatcher;
import com.dorlenor.util.StringUtils;
import com.reactive.ApiObservable;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.norvivia.protocol.HttpTools.HttpListener;
import com.norvivia.protocol.ResponseProtocol;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener, EventNames, HttpListener {

	private EditText phoneInput, pwdInput;
	private TextView forgetPwdText, errorText;
	private Button loginButton;
	private TextView delPwdText, delPhoneText;

	private View rootView;
	private Gson gson4 = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.login_activity, null);
		setContentView(rootView);

		initTitleBar();
		initReloadViews();
		initViews();
		initData();

		MobclickAgent.onEvent(this, "mine_login");
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks from the clear buttons, the login button and the forgot-password text,
		// all registered in initData.
		switch (v.getId()) {
			case R.id.del_pwd:
				pwdInput.setText("");
				break;
			case R.id.del_phone_num:
				phoneInput.setText("");
				break;
			case R.id.btnLogin:
				String phoneStr = String.valueOf(phoneInput.getText());
				if (phoneStr != null && phoneStr.contains("")) {
					phoneStr = phoneStr.replaceAll(" ", "");
				}
				// Checks stop at the first failure: empty phone, then empty password, then phone
				// format, each shown as a toast rather than in errorText.
				if (StringUtils.isEmpty(phoneStr)) {
					ToastUtils.show(LoginActivity.this, "请输入手机号!");
					return;
				}
				if (StringUtils.isEmpty(String.valueOf(pwdInput.getText()))) {
					ToastUtils.show(LoginActivity.this, "请输入密码!");
					return;
				}
				if (!StringUtils.isMobile(phoneStr)) {
					ToastUtils.show(LoginActivity.this, "手机号码格式不正确!");
					return;
				}
                // The keyboard is hidden only once all checks pass, just before the request
                // starts.
                KeyboardUtils.hideKeyboard(this);
                login(phoneStr, String.valueOf(pwdInput.getText()));
				MobclickAgent.onEvent(this, "mine_login_login");
				break;
			case R.id.back_login_pwd:
                openActivity(this, ForgetPasswordActivity.class, null);
				MobclickAgent.onEvent(this, "mine_login_forget");
			default:
				break;
		}
	}

	@Override
	public boolean isEmptyAllowed() {
		MobclickAgent.onEvent(LoginActivity.this, "mine_login_back");
		return super.isEmptyAllowed();
	}

	public void login(String phone ,String password){
		loadingDialog = new LoadingDialog(LoginActivity.this).setMessage("正在登录中...");
		// Shown before the request; onSuccessResponse and onErrorResponse both dismiss it first.
		loadingDialog.show();
		MemberApi.login(phone, String.valueOf(password), DeviceInfoUtils.getClientId(), AppSettings.getClientId(), this);

	}


	public void showNetworkFailDialog() {
		View contentView = getLayoutInflater().inflate(R.layout.network_fail_dialog, null);
		final LoadingDialog sendDialog = new LoadingDialog(this).setView(contentView);
		Button sendButton = (Button) contentView.findViewById(R.id.btn_send);
		// The dialog's send button gets a LoadingDialogDismissListener that holds this dialog.
		sendButton.setOnClickListener(new LoadingDialogDismissListener(this , sendDialog));
		sendDialog.show();
	}



	@Override
	protected void initViews() {
		setTitleBar(getResources().getString(R.string.login_title), R.drawable.back_selector, 0, getResources().getString(R.string.register_title));
		this.loginButton = (Button) findViewById(R.id.btnLogin);
		this.delPhoneText = (TextView) findViewById(R.id.del_phone_num);
		this.delPwdText = (TextView) findViewById(R.id.del_pwd);
		this.forgetPwdText = (TextView) findViewById(R.id.back_login_pwd);
		errorText = (TextView) findViewById(R.id.error);
		phoneInput = (EditText) findViewById(R.id.phone_num);
		pwdInput = (EditText) findViewById(R.id.code_num);
	}

	@Override
	protected void initData() {
		loginButton.setOnClickListener(this);
		delPhoneText.setOnClickListener(this);
		delPwdText.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		phoneInput.addTextChangedListener(new PhoneTextWatcher(phoneInput));
	}

	@Override
	public void onTitleRightClick() {
		super.onTitleRightClick();
        // onActivityResult matches request code 1 to read the registered mobile.
        openActivityForResult(this, RegistActivity.class, null, 1);
		MobclickAgent.onEvent(LoginActivity.this, "mine_login_reg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1 is handled, and the mobile from its extras replaces the
		// phone field unless it is empty.
		if (1 == requestCode && RESULT_OK == resultCode) {
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				String mobile = bundle.getString("mobile");
				if (!StringUtils.isEmpty(mobile)) {
					phoneInput.setText(mobile);
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MemberApi.getHttpTools().callHttp("/api/member/login");
	}

	@Override
	public void onSuccessResponse(ResponseProtocol res) {
		dismissLoadingDialog();
		if (res.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			// A success code with empty data skips this whole block, including the finally, so the
			// screen stays open with the dialog dismissed.
			if (!TextUtils.isEmpty(res.getData())) {
					try {
						Map<String,String> vector = new HashMap<>();
						JSONObject obj = new JSONObject(res.getData());
						// optString gives an empty string for a missing key, so both header
						// entries are always saved together, even when absent.
						vector.put("x-cby-member", obj.optString("x-cby-member"));
						vector.put("x-cby-technician", obj.optString("x-cby-technician"));
						AppSettings.getInstance().saveAll(vector);
						// -1 marks a missing technician_id, which leaves any saved id unchanged.
						int id = obj.optInt("technician_id",-1);
						if(id != -1) {
							AppSettings.getInstance().saveTechnicianId(id);
						}
						JSONObject data = new JSONObject(res.getData());
						// The "info" value, taken as text, is parsed by Gson into MemInfo, which
						// is both stored and used to refresh the chat user cache.
						MemInfo member = gson4.fromJson(data.optString("info"), MemInfo.class);
						AppSettings.getInstance().saveMemInfo(member);
						RongCloudHelper.registerCurrentUser();
						RongCloudHelper.refreshUserCache(member);
						ToastUtils.show(LoginActivity.this, "登录成功");
						UIApplication.getInstance().onLoginSuccess();
					} catch (Exception e) {
						// Any failure while saving skips the remaining steps, including the
						// success toast, but the finally block below still runs.
						System.out.println(Log.getStackTraceString(e));
					} finally {
						// The finally block tells UserFragment's subscriber to refresh and exits even
						// if saving failed, so the screen closes either way.
						MemoryCache.getInstance().deliverTo(UserFragment.class.getName(),ApiObservable.create(new LoginSubscriber(this)));
						closeActivity(this);
					}
			}

		} else {
            // The server message is added after the fixed prefix; for example, a reply message M
            // shows "登录失败,M".
            errorText.setText(String.format(Locale.getDefault(),"%s%s","登录失败,", StringUtils.nullToEmpty(res.getMsg())));
		}
	}

	@Override
	public void onErrorResponse(ResponseProtocol error) {
		dismissLoadingDialog();
        // Unlike a failure code, a transport error also opens the network failure dialog.
        errorText.setText("登录失败");
		showNetworkFailDialog();
	}
}
