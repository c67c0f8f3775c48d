/*
 * ViewPager that ignores scrollTo while scanScroll is false; SlidingPlayView sets it false when it
 * has at most one image, so that page stays put.
 */
package com.dorlenor.tools.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自定义ViewPager,通过设置scanScroll禁止手动滚动
 */
public class CustomViewPager extends ViewPager {

	private boolean scanScroll = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.scanScroll = isCanScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scanScroll) {
			super.scrollTo(x, y);
		}
	}
}
