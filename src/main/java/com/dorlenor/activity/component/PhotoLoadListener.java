/*
 * Hands each image request from the photo pager to the Universal Image Loader singleton, which
 * displays that image straight into the page's ImageView.
 */
package com.dorlenor.activity.component;

import android.widget.ImageView;

import com.dorlenor.adapter.PhotoPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

class PhotoLoadListener implements PhotoPagerAdapter.ImageLoadListener {

	final PhotoBrowserActivity activity;

	PhotoLoadListener(PhotoBrowserActivity args) {
		activity = args;
	}

	@Override
	public void onLoadImage(String image, ImageView view) {
		
		// Each request gets its own PhotoDisplayListener built around this listener.
		ImageLoader.getInstance().displayImage(image, view,
				new PhotoDisplayListener(this));
	}

	@Override
	public void onPreload(String currentImage) {
		
	}

}
