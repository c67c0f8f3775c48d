/*
 * Hides the platform Scroller behind an abstract fling interface whose factory always returns the
 * private implementation below. Callers start a fling, then poll computeScrollOffset once per
 * frame and read the current X and Y until it returns false; forceFinished stops the motion early.
 */
package com.bramerel.view;

import android.content.Context;
import android.widget.Scroller;

public abstract class FlingScroller {
	
	public static FlingScroller create(Context context) {
		return new ScrollerImpl(context);
	}

	public abstract void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY,
			int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean computeScrollOffset();

	public abstract int getCurrX();

	public abstract int getCurrY();

	private static class ScrollerImpl extends FlingScroller {

		public ScrollerImpl(Context context) {
			mOverScroller = new Scroller(context);
		}

		@Override
		public boolean computeScrollOffset() {
			// True while the fling is still moving, and each call advances the current position to
			// the present time.
			return mOverScroller.computeScrollOffset();
		}

		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) {
			// Scroller's fling has no overscroll arguments, so the motion is clamped to the min
			// and max bounds.
			mOverScroller.fling(startX, startY, velocityX, velocityY, minX,
					maxX, minY, maxY);
		}

		@Override
		public void forceFinished(boolean finished) {
			mOverScroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() {
			return mOverScroller.getCurrX();
		}

		@Override
		public int getCurrY() {
			return mOverScroller.getCurrY();
		}

		private Scroller mOverScroller;
	}

}
