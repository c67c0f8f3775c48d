/*
 * Brings the view in from one screen width to the left and 60 dp up, while it shrinks from an
 * enlarged size to 1 and fades in.
 */
package com.dorlenor.animation;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInLeftAnimator  extends BaseViewAnimator

{
    @Override
    public void setupAnimation(View target) {
        DisplayMetrics displayMetrics = target.getResources().getDisplayMetrics();

        // Every value settles at the midpoint and holds, so the second half shows no motion.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1.8f, 1, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 1.3f, 1, 1),
                ObjectAnimator.ofFloat(target, "translationX", -displayMetrics.widthPixels,0,0),
                ObjectAnimator.ofFloat(target, "translationY", -60 * displayMetrics.density,0,0 ),
                ObjectAnimator.ofFloat(target, "alpha", 0,1,1 ));

    }
}
