/*
 * Slides a view in a LinearLayout by moving its top margin between minus its measured height and
 * zero, requesting layout every frame.
 */
package com.dorlenor.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandCollapseAnimation extends Animation {
	private View target;

	private int mode;

	private int viewHeight;

	private LinearLayout.LayoutParams layoutParams;
	
    public static final int COLLAPSE = 0;

    public static final int EXPAND = 1;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public ExpandCollapseAnimation(View target, int mode) {
		super();

		this.target = target;

		// Read once, so the view must already be measured; otherwise the height is 0 and nothing
		// moves.
		viewHeight = target.getMeasuredHeight();

		// Throws ClassCastException unless the parent supplies LinearLayout params.
		layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();

		this.mode = mode;
		
		if (this.mode == COLLAPSE) {

			layoutParams.topMargin = -viewHeight;

		} else {

			layoutParams.topMargin = 0;
		}

		target.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (interpolatedTime < 1.0f) {

			
			if(mode == COLLAPSE){

				// E.g. height 100 at time 0.25 gives -100 + 25 = -75 here, and -25 in the other
				// branch.
				layoutParams.topMargin = -viewHeight
						+ (int) (viewHeight * interpolatedTime);
			} else {

				layoutParams.topMargin = -(int) (viewHeight * interpolatedTime);
			}

			target.requestLayout();

		} else {

			// The last frame sets exact end margins, and the EXPAND branch also hides the view
			// with GONE.
			if(mode == COLLAPSE){

				layoutParams.topMargin = 0;
				
	            target.requestLayout();
			} else {

				layoutParams.topMargin = -viewHeight;
				
				target.setVisibility(View.GONE);
				
	            target.requestLayout();
			}


		}
	}

}
