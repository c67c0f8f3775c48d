/*
 * Each photo tap flips the browser's bar visibility flag and animates the header and bottom bars
 * out or in, but only while controlsVisible is set.
 */
package com.dorlenor.activity.component;

import com.dorlenor.adapter.PhotoPagerAdapter;

class ToolbarToggleListener implements PhotoPagerAdapter.OnPhotoTapListener {

	final PhotoBrowserActivity activity;

	ToolbarToggleListener(PhotoBrowserActivity args) {
		activity = args;
	}
	// 触摸屏幕, 显示/隐藏, 头部/底部两个导航栏
	public void onTap() {

		if (activity.controlsVisible) {
			// The flag flips first, so a tap while the bars are shown sets headVisible to false
			// and plays the push-out animations.
			activity.headVisible = !activity.headVisible;
			if (!activity.headVisible) {
				if (activity.headLayout != null){
					activity.headLayout.startAnimation(activity.pushTopOutAnim);
				}
				activity.bottomLayout.startAnimation(activity.pushBottomOutAnim);
			} else {
				if (activity.headLayout != null){
					activity.headLayout.startAnimation(activity.pushTopInAnim);
				}
				activity.bottomLayout.startAnimation(activity.pushBottomInAnim);
			}
		}
	}

}
