package com.dorlenor.activity.component;

import android.content.Intent;
import android.os.Bundle;

import com.dorlenor.R;
import com.umeng.fb.fragment.FeedbackFragment;

/**
 * The feedback chat with the app's team (Umeng feedback) for the conversation in the
 * "conversation_id" extra.
 */
public class ConversationDetailActivity extends BaseActivity {

	private FeedbackFragment feedbackFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_detail_activity);
		initViews();
		initData();
		// Only a fresh start adds the fragment. After recreation the fragment manager restores it,
		// and adding it again would stack a second one.
		if (savedInstanceState == null) {
			String conversationId = getIntent().getStringExtra(FeedbackFragment.BUNDLE_KEY_CONVERSATION_ID);
			feedbackFragment = FeedbackFragment.newInstance(conversationId);
			getSupportFragmentManager().beginTransaction().add(R.id.container, feedbackFragment).commit();
		} else {
			// The restored fragment is looked up so that onNewIntent can refresh it.
			feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("意见反馈", R.drawable.back_selector);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A feedback notification opens this screen again: show the new replies.
		if (feedbackFragment != null) {
			feedbackFragment.refresh();
		}
	}
}
