/*
 * Shows a FeatureQuestionListFragment for the subject id passed in the intent, under a title bar
 * carrying the passed title.
 */
package com.dorlenor.activity;

import android.os.Bundle;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.fragment.FeatureQuestionListFragment;

public class SubDetailActivity extends BaseActivity {

	private FeatureQuestionListFragment detailFragment;

	private String subId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjet_detail_activity);
		// With no extras both values become the empty string; with extras but a missing key,
		// getStringExtra returns null instead.
		subId = getIntent().getExtras() == null ? "" : getIntent().getStringExtra("subId");
		String subTitle = getIntent().getExtras() == null ? "" : getIntent().getStringExtra("title");
		initViews();
		initData();
		// Must follow initViews, which sets up the title bar through initTitleBar.
		setTitleBar(subTitle, R.drawable.back_selector);
		detailFragment = new FeatureQuestionListFragment(subId);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, detailFragment).commit();
	}

	@Override
	protected void initViews() {
		initTitleBar();

	}

	@Override
	protected void initData() {

	}

}
