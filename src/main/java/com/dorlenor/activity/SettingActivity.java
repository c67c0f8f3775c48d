/*
 * Settings screen with rows for invite, feedback, about and environment choice, plus a logout
 * button; one onClick serves every row and the three share buttons of the invite dialog. onCreate
 * shows the current server environment's name, hides the environment row unless the build flag
 * enables it, then sets up the feedback agent and, for a logged-in user, uploads contact details.
 * Logout sends a device cancel request, clears stored login data, passes a new observable to the
 * user screen through MemoryCache and closes this screen.
 */
package com.dorlenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.j.m;
import com.dorlenor.R;
import com.dorlenor.activity.component.AboutActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.ConversationDetailActivity;
import com.dorlenor.application.UIApplication;
import com.dorlenor.config.AppSettings;
import com.dorlenor.config.BuildFlags;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.gateway.api.AppDeviceApi;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.task.DeviceInfoUtils;
import com.dorlenor.tools.MemoryCache;
import com.dorlenor.util.ShareHelper;
import com.dorlenor.view.UIEnvChoiceView;
import com.reactive.ApiObservable;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.fb.util.Log;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout inviteLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout envLayout;
	FeedbackAgent feedbackAgent;

	private TextView envText;
	UIEnvChoiceView envChoiceView;
	private Button exitButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initViews();
		initData();

		// Only four environment constants are matched; any other value leaves the text as it is in
		// the layout.
		if (AppSettings.getInstance().currentEnv.equals(AppSettings.ENV_ONLINE))
			envText.setText("线上环境");
		else if (AppSettings.getInstance().currentEnv.equals(AppSettings.ENV_TEST))
			envText.setText("测试环境");
		else if (AppSettings.getInstance().currentEnv.equals(AppSettings.ENV_PRE_RELEASE))
			envText.setText("预发布环境");
		else if (AppSettings.getInstance().currentEnv.equals(AppSettings.ENV_INTEGRATION))
			envText.setText("集成环境");
		// The environment row exists in the layout for every build, and this flag alone decides
		// whether it stays visible.
		if(!BuildFlags.isEnvChoiceEnabled())
			envLayout.setVisibility(View.GONE);
		// Turns on logging in the feedback library's Log class.
		Log.LOG = true;
		initFeedback();
	}

	@Override
    protected void onResume() {
            super.onResume();
            // Checked on every resume, so the logout button hides once the user is logged out;
            // nothing here makes it visible again.
            if(!AppSettings.isLoggedIn())
            	exitButton.setVisibility(View.GONE);
    }
			
	private void initFeedback()
	{
		// The agent is synced, audio feedback and the welcome message are turned off, and feedback
		// push is initialized with false before user info is uploaded.
		feedbackAgent=new FeedbackAgent(this);
        feedbackAgent.sync();
        feedbackAgent.closeAudioFeedback();
        feedbackAgent.removeWelcomeInfo();
        FeedbackPush.getInstance(this).init(false);
        uploadUserInfo();
	}
	
	private void uploadUserInfo()
	{
		// Contact details go to the feedback agent only when logged in; a guest uploads nothing.
		if (AppSettings.isLoggedIn())
		{
			MemInfo memInfo =AppSettings.getInstance().getMemInfo();
	        UserInfo userinfo = new UserInfo();
	        // Contact holds two keys, email and phone, filled from the stored member info.
	        Map<String, String> contact = new HashMap<String, String>();
	        contact.put("email", memInfo.getEmail());
	        contact.put("phone", memInfo.getMobile());
	        userinfo.setContact(contact);
	        userinfo.setGender(memInfo.getGender());
	        feedbackAgent.setUserInfo(userinfo);
	        // The upload continues on a new thread through SettingUserInfoUpdater, keeping that
	        // work off the main thread.
	        new Thread(new SettingUserInfoUpdater(this)).start();
		}
	}
	

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("设置", R.drawable.back_selector);
		inviteLayout = (RelativeLayout) findViewById(R.id.inviteLay);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLay);
        inviteLayout = (RelativeLayout) findViewById(R.id.inviteLay);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutLay);
        exitButton = (Button) findViewById(R.id.btn_exit);
        envLayout = (RelativeLayout) findViewById(R.id.envLay);
        envChoiceView = (UIEnvChoiceView)findViewById(R.id.env_choice_view);
        envText = (TextView)findViewById(R.id.test);
	}

	@Override
	protected void initData() {
		inviteLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        envLayout.setOnClickListener(this);
        envChoiceView.setEnvChoiceListener(new EnvChoiceListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// The three share ids belong to the dialog built in showShareDialog, which registers this
		// activity as their listener.
		switch (v.getId()) {
		 case R.id.inviteLay:
			showShareDialog();
	          break;
        case R.id.feedbackLay:
                Intent intent=new Intent(this,ConversationDetailActivity.class);
                // The conversation screen is told which conversation to open through the
                // conversation_id extra, taken from the agent's default conversation.
                intent.putExtra("conversation_id",feedbackAgent.getDefaultConversation().getId());
                startActivity(intent);
                break;
        case R.id.aboutLay:
            openActivity(this, AboutActivity.class, null);
            break;
        case R.id.envLay:
                envChoiceView.show();
            break;
        case R.id.btn_exit:
        	// The device cancel request starts first, and logout clears local data at once without
        	// waiting for its response.
        	AppDeviceApi.cancelDevice(DeviceInfoUtils.getClientId(), new SettingResponseListener(this));
			logout();
			 MobclickAgent.onEvent(this, "mine_logout");
			 closeActivity(this);
			break;
		// The three share cases send the same title, text and link, differing only in the share
		// target, and each then calls m.a(this).
		case R.id.share_weixin:
			ShareHelper.getInstance(this).share(this, SHARE_MEDIA.WEIXIN, "安行,一站式汽车管家服务","上门维修保养就用安行", "http://web.app.example/download.html?id=0", "");
			m.a(this);
			break;
		case R.id.share_friend:
			ShareHelper.getInstance(this).share(this, SHARE_MEDIA.WEIXIN_CIRCLE, "安行,一站式汽车管家服务","上门维修保养就用安行", "http://web.app.example/download.html?id=0", "");
			m.a(this);
			break;
		case R.id.share_sms:
			ShareHelper.getInstance(this).share(this, SHARE_MEDIA.SMS, "安行,一站式汽车管家服务","上门维修保养就用安行", "http://web.app.example/download.html?id=0", "");
			m.a(this);
			break;
          default:
              break;
		}

	}

	/**
	 * Clears stored login data and member and technician keys, and delivers a new observable to the
	 * subscriber cached under the UserFragment key.
	 */
	final void logout()
	{
		AppSettings.getInstance().clearLoginInfo();
		AppSettings.getInstance().remove("x-cby-member");
		AppSettings.getInstance().remove("x-cby-technician");
		AppSettings.getInstance().remove("technician_id");
		MemoryCache.getInstance().deliverTo(UserFragment.class.getName(), ApiObservable.create(new OneShotSubscriber(this)));
		// The application is told of the logout only after the stored keys are cleared and the
		// observable is delivered.
		UIApplication.getInstance().onLogout();
	}
	private void showShareDialog() {
		LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.share_dialog, null);
        TextView share_weixin =(TextView)view.findViewById(R.id.share_weixin);
        share_weixin.setOnClickListener(this);
        TextView share_friend =(TextView)view.findViewById(R.id.share_friend);
        share_friend.setOnClickListener(this);
        TextView share_sms =(TextView)view.findViewById(R.id.share_sms);
        share_sms.setOnClickListener(this);
        // The inflated dialog view and four animation resources are passed to m.a.
        m.a(view, R.anim.fragment_top_enter, R.anim.fragment_top_exit, R.anim.fragment_pop_top_enter, R.anim.fragment_pop_top_exit);
	}
}
