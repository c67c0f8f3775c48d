package com.dorlenor.animation;

import android.util.DisplayMetrics;
import android.view.View;

import com.d.a.m;

public class SlideOutRightAnimator  extends BaseViewAnimator {

	@Override
	public void setupAnimation(View target) {
        DisplayMetrics displayMetrics = target.getResources().getDisplayMetrics();
        
		// Moves right by the screen width and up 30 dp, e.g. -90 px at density 3. "alpha" already
		// reaches 0 at the middle value.
		getAnimatorSet().a(
			     m.a(target, "translationX", 0,displayMetrics.widthPixels),
			     m.a(target, "translationY", 0, -30 * displayMetrics.density),
			     m.a(target, "scaleX", 1.0f,1.4f,1.0f),
			     m.a(target, "scaleY", 1.0f,1.3f,1.0f),
			     m.a(target, "alpha", 1.0f,0,0)
			     );  
	}

}
