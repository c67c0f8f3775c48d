/*
 * Shows the app's name from the string resources and the build's version name behind a "V", under
 * a title bar with a back icon.
 */
package com.dorlenor.activity.component;

import android.os.Bundle;
import android.widget.TextView;

import com.dorlenor.AppConfig;
import com.dorlenor.R;

/**
 * The about page: the app's name and the version of this build.
 */
public class AboutActivity extends BaseActivity {

	private TextView appNameText;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		// initViews has to run first, because initData writes into the text views it finds and
		// they would still be null otherwise.
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("关于", R.drawable.back_selector);
		appNameText = (TextView) findViewById(R.id.about_app_name);
		versionText = (TextView) findViewById(R.id.about_version);
	}

	@Override
	protected void initData() {
		appNameText.setText(getString(R.string.app_name));
		versionText.setText("V" + AppConfig.VERSION_NAME);
	}
}
