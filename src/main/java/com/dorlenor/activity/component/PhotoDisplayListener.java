/*
 * Image loader callbacks for the photo browser, reached through the PhotoLoadListener that owns
 * it. The progress view is shown when a load starts and hidden again when the load completes,
 * fails or is cancelled. A failure also shows a toast.
 */
package com.dorlenor.activity.component;

import android.graphics.Bitmap;
import android.view.View;

import com.dorlenor.tools.view.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the browser's progress while a photo loads, and tells the user when one could not be
 * loaded.
 */
class PhotoDisplayListener extends SimpleImageLoadingListener {

	final PhotoLoadListener loadListener;

	PhotoDisplayListener(PhotoLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Every callback touches the same progress view on the activity, so while several photos
		// load it reflects whichever callback ran last.
		loadListener.activity.loadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		loadListener.activity.loadingProgress.setVisibility(View.GONE);
		ToastUtils.show(loadListener.activity, "图片加载失败");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		loadListener.activity.loadingProgress.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		loadListener.activity.loadingProgress.setVisibility(View.GONE);
	}
}
