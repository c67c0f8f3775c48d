/*
 * Schedules a runnable on the view's message queue 16 ms later, about one frame at 60 fps.
 */
package com.bramerel.view;

import android.view.View;

public class ViewPoster {

	private static final int FRAME_DELAY = 16;

	
	public static void postOnFrame(View view, Runnable runnable) {
		view.postDelayed(runnable, FRAME_DELAY);
	}
}
