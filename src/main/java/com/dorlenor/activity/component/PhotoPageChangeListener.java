/*
 * Keeps the photo browser's touch layout visible while the pager scrolls or settles. On each page
 * selection it also passes the new index to the activity's page-number update.
 */
package com.dorlenor.activity.component;

import android.support.v4.view.ViewPager;
import android.view.View;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	final PhotoBrowserActivity activity;

	PhotoPageChangeListener(PhotoBrowserActivity args) {
		activity = args;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		activity.touchLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		activity.touchLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the zero-based index of the newly selected page.
		activity.updatePageNum(arg0);
		activity.touchLayout.setVisibility(View.VISIBLE);
	}

}
