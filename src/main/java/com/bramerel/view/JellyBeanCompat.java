/*
 * Offers a static postOnAnimation hook tied to API level 16.
 */
package com.bramerel.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class JellyBeanCompat {

	// Does nothing.
	public static void postOnAnimation(View view, Runnable runnable) {
	}
}
