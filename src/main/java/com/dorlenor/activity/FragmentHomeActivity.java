/*
 * Hosts the main screen's four tab fragments in one container and swaps them when a radio button
 * is clicked. onCreate builds all four fragments and shows the steward fragment first, then starts
 * push, member sync, the chat connection and an update check. currentFragment is the shared state:
 * switchFragment and selectDiscount hide the shown fragment and add or show the new one, and
 * onActivityResult forwards results to whichever fragment is current. A stored boolean flag keeps
 * an alternate icon on the user tab until that tab is opened for the first time.
 */
package com.dorlenor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.RongCloudUser;
import com.dorlenor.config.AppSettings;
import com.dorlenor.fragment.AnswerFragment;
import com.dorlenor.fragment.HomeFragment;
import com.dorlenor.fragment.StewardFragment;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.rong.RongCloudHelper;
import com.dorlenor.rong.RongCloudManager;
import com.dorlenor.task.DeviceInfoUtils;
import com.dorlenor.tools.manager.ActivityManager2;
import com.dorlenor.update.UpdateChecker;
import com.dorlenor.util.ExitHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.c_2;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;
import com.xutils.annotation.event.OnClick;

@ContentView(R.layout.fragment_home_activity)
public class FragmentHomeActivity extends BaseActivity {
	@ViewInject(R.id.btn_discount)
	private RadioButton discountButton;
	private HomeFragment discountFragment;
	private StewardFragment stewardFragment;
	private Fragment currentFragment;
	private AnswerFragment qaFragment;
	private UserFragment mineFragment;
	@ViewInject(R.id.btn_steward)
	private RadioButton stewardButton;
	@ViewInject(R.id.btn_answer)
	private RadioButton answerButton;
	@ViewInject(R.id.btn_user)
	private RadioButton userButton;
	public HomeFragment getDiscountFragment() {
		return discountFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIApplication.getInstance().setConnected(true);
		// initFragments sets a drawable on userButton, so it relies on that view already being
		// bound at this point.
		initFragments();
		DeviceInfoUtils.initPush();
		initApplication();
		c_2.e(false);
		c_2.a(this);

		// A stored chat user connects with its token; with no stored user, any existing connection
		// is dropped instead.
		RongCloudUser rongCloudUser = RongCloudManager.getInstance().getUser();
		if (rongCloudUser != null) {
			RongCloudHelper.connect(rongCloudUser.getToken(), this);
		} else {
			RongCloudHelper.disconnect();
		}
		new UpdateChecker().checkVersion(this);

	}
	@Override
	protected void initViews() {
		
	}

	public void initApplication(){
		UIApplication.getInstance().syncMemberInfo();
	}
	@Override
	protected void initData() {

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@OnClick({ R.id.btn_answer, R.id.btn_discount, R.id.btn_steward,R.id.btn_user })
	public void initEvents(View view) {
		// Each tab swaps to its own fragment and logs a named analytics event; only the user tab
		// also updates the first-visit flag.
		switch (view.getId()) {
		case R.id.btn_discount:
			switchFragment(currentFragment, discountFragment);
			MobclickAgent.onEvent(this, "clickCoupon");
			break;
		case R.id.btn_user:
			switchFragment(currentFragment, mineFragment);
			MobclickAgent.onEvent(this, "clickMine");
			// The flag reads false until the first user-tab click stores true and replaces the
			// alternate icon from initFragments with the regular selector, so later clicks and
			// later launches skip this block.
			boolean b=AppSettings.getInstance().getBoolean("mySamllBootloader",false);
			if (!b) {
				AppSettings.getInstance().putBoolean("mySamllBootloader", true);
				Drawable img = getResources().getDrawable(R.drawable.tabbar4_selector);
				// setCompoundDrawables draws nothing without bounds, so the drawable is sized to
				// its minimum width and height first.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				userButton.setCompoundDrawables(null, img, null, null);
			}
			break;
		case R.id.btn_steward:
			switchFragment(currentFragment, stewardFragment);
			MobclickAgent.onEvent(this, "clickManager");
			break;
		case R.id.btn_answer:
			switchFragment(currentFragment, qaFragment);
			MobclickAgent.onEvent(this, "clickQA");
			break;
		
		}
	}

	private void initFragments() {
		discountFragment = new HomeFragment();
		stewardFragment=new StewardFragment();
		mineFragment =new UserFragment();
		qaFragment=new AnswerFragment();
		
		// replace puts the steward fragment into the empty container; later switches use hide, add
		// and show, so fragments added once stay attached and keep their views.
		getSupportFragmentManager().beginTransaction().replace(R.id.mainFrameLayout, stewardFragment).commit();
		currentFragment = stewardFragment;
		// While the user tab has never been opened, it shows the alternate selector.
		boolean b=AppSettings.getInstance().getBoolean("mySamllBootloader",false);
		if (!b) {
			Drawable img = getResources().getDrawable(R.drawable.tabbar4_selectors);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			userButton.setCompoundDrawables(null, img, null, null);
		}
		
		
		
	}

	/**
	 * from must be the fragment now shown, since it is the one hidden. Choosing the fragment
	 * already current does nothing. A fragment is added on its first visit and only shown
	 * afterward, so each is added to the container at most once.
	 */
	public void switchFragment(Fragment from, Fragment to) {
		if (currentFragment != to) {
			currentFragment = to;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction t = fm.beginTransaction();
			if (!to.isAdded()) {
				t.hide(from).add(R.id.mainFrameLayout, to)
						.commit();
			} else {
				t.hide(from).show(to).commit();
			}
		}
	}
	/**
	 * Same swap as switchFragment, fixed to the discount fragment and committed with
	 * commitAllowingStateLoss, so it does not throw if called after the activity saved its state.
	 * The discount button is checked even when no swap happened, keeping the tab bar in step with
	 * the shown fragment.
	 */
	public void selectDiscount(Fragment from) {
		if (currentFragment != discountFragment) {
			currentFragment = discountFragment;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction t = fm.beginTransaction();
			if (!discountFragment.isAdded()) {
				t.hide(from).add(R.id.mainFrameLayout, discountFragment)
						.commitAllowingStateLoss();
			} else {
				t.hide(from).show(discountFragment).commitAllowingStateLoss();
			}
		}
		discountButton.setChecked(true);
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent
	 data) {
	 super.onActivityResult(requestCode, resultCode, data);
	 // Only the current fragment gets the result, so a request started from a fragment that was
	 // then switched away from is delivered to a different fragment.
	 currentFragment.onActivityResult(requestCode, resultCode, data);
	 }


	@Override
	public void onBackPressed() {
		// super is never called, so a back press either exits the whole app or is ignored; when
		// ExitHelper allows exit, application teardown runs, every tracked activity is finished,
		// then this one.
		if (ExitHelper.shouldExit(this)) {
			UIApplication.getInstance().onTerminate();
			ActivityManager2.getInstance().finishAllActivities();
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
