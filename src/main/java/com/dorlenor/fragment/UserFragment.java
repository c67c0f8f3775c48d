/*
 * "Mine" screen fragment. It shows the login header, the red-packet count, the user's car brand
 * icons and menu rows leading to orders, coupons, messages, settings and customer service.
 * onCreateView binds the views and onActivityCreated loads the header and car section. It also
 * registers a UserFragmentSubscriber in MemoryCache under the class name, so the header and cars
 * can be refreshed on request; the entry is removed in onDestroy. MemberInfoCallback and
 * MemberCarsListener write into the package-private views.
 */
package com.dorlenor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.OrdersGroupActivity;
import com.dorlenor.activity.SettingActivity;
import com.dorlenor.activity.car.MyCarListActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.coupon.CouponListActivity;
import com.dorlenor.activity.redpacket.UserRedPacketActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.activity.user.MessageListActivity;
import com.dorlenor.activity.user.UserDataCenterActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.config.EventNames;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.tools.MemoryCache;
import com.dorlenor.tools.view.ToastUtils;
import com.reactive.CacheEntry;
import com.norvivia.protocol.ResponseProtocol;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class UserFragment extends BaseFragment implements View.OnClickListener, EventNames
{
	private RelativeLayout orderLayout;
	private RelativeLayout luckyMoneyLayout;
	private RelativeLayout discountLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout kefuLayout;
	private ImageButton settingButton;
	/**
	 * Package-private so the response callbacks in this package can update them.
	 */
	ImageView headImage;
	private TextView moneyText;
	TextView loginMobileText;
	TextView carMaintainHint;
	TextView hongNumText;
	LinearLayout carIconsLayout;
	private ImageView smallBootloadImage;
	private RelativeLayout carNumLayout;

	/**
	 * Flags passed to startActivityWithLogin: rows use FLAG_LOGIN, and the car row uses FLAG_CAR.
	 */
	public final static int FLAG_NONE = 0;
	public final static int FLAG_LOGIN = 1;
	public final static int FLAG_CAR = 2;

	private BaseActivity baseActivity;
	/**
	 * Public so UserFragmentSubscriber can cancel it on completion or error.
	 */
	public CacheEntry<Integer> subscription;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already bound the views, so the refresh calls can write to them.
		setListeners();
		refreshHeader();
		refreshCarSection();
		baseActivity = (BaseActivity) getActivity();

		subscription = new UserFragmentSubscriber(this);
		// Registered under the class name; onDestroy removes the same key.
		MemoryCache.getInstance().put(UserFragment.class.getName(),subscription);
	}

	/**
	 * Logged in: hides the hint and requests cars, and MemberCarsListener then decides the hint
	 * from the result. Logged out: shows the hint and drops any icons.
	 */
	final void refreshCarSection() {
		if (AppSettings.isLoggedIn()) {
			carMaintainHint.setVisibility(View.GONE);
			loadMemberCars();
		} else {
			carMaintainHint.setVisibility(View.VISIBLE);
			carIconsLayout.removeAllViews();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view is inflated without a parent, so the layout has no container to measure
		// against.
		View view = inflater.inflate(R.layout.user_fragment, null);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		MemoryCache.getInstance().remove(UserFragment.class.getName());
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void loadMemberCars() {
		// The response is handled by MemberCarsListener, which redraws carIconsLayout.
		MyCarApi.listCars(new MemberCarsListener(this));
	}

	private void initViews(View view)
	{
		settingButton = (ImageButton) view.findViewById(R.id.setting);
		orderLayout =  (RelativeLayout) view.findViewById(R.id.order_lay);
        orderLayout.setOnClickListener(this);
		luckyMoneyLayout =  (RelativeLayout) view.findViewById(R.id.lucky_money_lay);
		luckyMoneyLayout.setOnClickListener(this);
		discountLayout =  (RelativeLayout) view.findViewById(R.id.discount_lay);
		discountLayout.setOnClickListener(this);
		messageLayout =  (RelativeLayout) view.findViewById(R.id.message_lay);
		messageLayout.setOnClickListener(this);
		kefuLayout = (RelativeLayout) view.findViewById(R.id.kefu_lay);
		kefuLayout.setOnClickListener(this);
		carNumLayout = (RelativeLayout) view.findViewById(R.id.carNumLay);
		carNumLayout.setOnClickListener(this);
		
		headImage = (ImageView) view.findViewById(R.id.head);
		headImage.setOnClickListener(this);

		carIconsLayout = (LinearLayout) view.findViewById(R.id.car_icons);
		moneyText = (TextView) view.findViewById(R.id.money);
		// The money text is hidden whatever the login state.
		moneyText.setVisibility(View.GONE);

		hongNumText = (TextView) view.findViewById(R.id.hong_num);
		loginMobileText = (TextView) view.findViewById(R.id.login_mobile);
		carMaintainHint = (TextView) view.findViewById(R.id.car_maintain_hit);

		smallBootloadImage = (ImageView) view.findViewById(R.id.bootload_small);

		// The small hint image shows until the car row is first tapped; onClick then stores true
		// under this key.
		if (!AppSettings.getInstance().getBoolean("carSamllBootloader", false)) {
			smallBootloadImage.setVisibility(View.VISIBLE);
		}else{
			smallBootloadImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListeners()
	{
		// The settings button gets its listener here, while the other rows get theirs in
		// initViews.
		settingButton.setOnClickListener(this);
	}

	public void loadMemberInfo() {
		// The header is filled in asynchronously by MemberInfoCallback.
		MemberApi.getMemberInfo().subscribe(new MemberInfoCallback(this));
	}

	/**
	 * Returns whether the user is logged in. When logged in, the header keeps its current contents
	 * until the member-info response arrives.
	 */
	public boolean refreshHeader() {
		boolean isLogin;
		if(AppSettings.isLoggedIn()) {
			loadMemberInfo();
			isLogin = true;
		}
		else {
			headImage.setImageResource(R.drawable.default_avatar);
			loginMobileText.setText("登录");
			hongNumText.setText("");

			isLogin = false;
		}
		return isLogin;
	}

	@Override
	public void onSuccessResponse(ResponseProtocol response)
	{
		super.onSuccessResponse(response);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.order_lay:
				com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "mine_order");
				// The current login state is passed with each call, so startActivityWithLogin can
				// pick between the target and a login flow.
				startActivityWithLogin(AppSettings.isLoggedIn(),FLAG_LOGIN,OrdersGroupActivity.class,null);
				break;
			case R.id.head:
				// When logged out, the target class is null.
				startActivityWithLogin(AppSettings.isLoggedIn(),FLAG_LOGIN,AppSettings.isLoggedIn()?UserDataCenterActivity.class:null,null);
				break;
			case R.id.setting:
				BaseActivity.openActivity(getActivity(),SettingActivity.class,null);
				break;
			case R.id.carNumLay:
				// The flag is persisted before navigating, so the hint stays hidden on later
				// launches.
				AppSettings.getInstance().putBoolean("carSamllBootloader", true);
				smallBootloadImage.setVisibility(View.GONE);
				startActivityWithLogin(AppSettings.isLoggedIn(),FLAG_CAR,MyCarListActivity.class,null);
				break;
			case R.id.lucky_money_lay:
				startActivityWithLogin(AppSettings.isLoggedIn(),FLAG_LOGIN,UserRedPacketActivity.class,null);
				// The header reload starts right after the navigation call, not when the user
				// returns.
				refreshHeader();
				break;
			case R.id.discount_lay:
				startActivityWithLogin(AppSettings.isLoggedIn(),FLAG_LOGIN,CouponListActivity.class,null);
				break;
			case R.id.message_lay:
				startActivityWithLogin(AppSettings.isLoggedIn(),FLAG_LOGIN,MessageListActivity.class,null);
				break;
			case R.id.kefu_lay:
				// Logged-out users get LoginActivity with request code 1.
				if(AppSettings.isLoggedIn()) {
					try {
						// Online customer service only works against the production server
						if (AppSettings.getInstance().getApiUrl().equals(AppSettings.MG_SERVER_URL)) {
							RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.APP_PUBLIC_SERVICE,
									"KEFU_SERVICE_ID","在线客服");
						} else {
							ToastUtils.show(getActivity(), "请切换到正式环境下使用!");
						}
					} catch (Exception e) {
						Log.e(UserFragment.class.getSimpleName(), Log.getStackTraceString(e));
						e.printStackTrace();
					}
				}
				else {
					BaseActivity.openActivityForResult(getActivity(), LoginActivity.class, null, 1);
				}
				break;
		}
	}
}
