package com.dorlenor.adapter;

import android.view.View;

/**
 * Forwards a tap anywhere on a photo to the adapter's tap listener, if one is set.
 */
class PhotoTapListener implements com.bramerel.view.c_2.e {
	final PhotoPagerAdapter adapter;

	PhotoTapListener(PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(View view, float f, float f1) {
		if (adapter.tapListener != null) {
			adapter.tapListener.onTap();
		}
	}
}
