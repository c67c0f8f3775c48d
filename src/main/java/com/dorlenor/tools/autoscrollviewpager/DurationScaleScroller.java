/*
 * Scroller that multiplies the duration of each five-argument startScroll call by durationScale,
 * so a scale above 1 slows scrolls and a scale below 1 speeds them up.
 */
package com.dorlenor.tools.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller插件——允许调整startScroll的持续时间,以调整滚动速度.
 */
public class DurationScaleScroller extends Scroller {

	//滚动速度缩放持续时间
	private double durationScale = 1D;

	public DurationScaleScroller(Context context) {
		super(context);
	}

	public DurationScaleScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDurationScale(double scale) {
		durationScale = scale;
	}

	/**
	 * Example: duration 250 with scale 2.0 gives 500 ms; the product is truncated to int.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
							int duration) {
		// 调整Scroller的持续的时间
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}
}
