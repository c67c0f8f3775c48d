/*
 * Moves the view right by the screen width while lifting it 30 dp, briefly enlarging it and fading
 * it out, all in parallel.
 */
package com.dorlenor.animation;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideOutRightAnimator  extends BaseViewAnimator {

	@Override
	public void setupAnimation(View target) {
        DisplayMetrics displayMetrics = target.getResources().getDisplayMetrics();
        
		// Alpha reaches 0 at mid-run and holds there, so the view is invisible for the second
		// half.
		getAnimatorSet().playTogether(
			     ObjectAnimator.ofFloat(target, "translationX", 0,displayMetrics.widthPixels),
			     ObjectAnimator.ofFloat(target, "translationY", 0, -30 * displayMetrics.density),
			     ObjectAnimator.ofFloat(target, "scaleX", 1.0f,1.4f,1.0f),
			     ObjectAnimator.ofFloat(target, "scaleY", 1.0f,1.3f,1.0f),
			     ObjectAnimator.ofFloat(target, "alpha", 1.0f,0,0)
			     );  
	}

}
