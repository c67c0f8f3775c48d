/*
 * Closes the photo browser activity on click through the shared BaseActivity.closeActivity helper.
 */
package com.dorlenor.activity.component;

import android.view.View;

class PhotoBrowserClickListener implements View.OnClickListener {
	final PhotoBrowserActivity activity;

	PhotoBrowserClickListener(PhotoBrowserActivity args) {
		activity = args;
	}

	@Override
	public void onClick(View v) {
		BaseActivity.closeActivity(activity);
	}
}
