/*
 * Forwards a tap on any photo page to the adapter's tap listener, ignoring the tap point; if no
 * listener is set, the tap is dropped.
 */
package com.dorlenor.adapter;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
	final PhotoPagerAdapter adapter;

	PhotoTapListener(PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		if (adapter.tapListener != null) {
			adapter.tapListener.onTap();
		}
	}
}
