/*
 * Grows the view to 1.2 times its width and 1.1 times its height and back to 1, both axes at once.
 */
package com.dorlenor.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class PulseAnimator extends BaseViewAnimator

{
    @Override
    public void setupAnimation(View target) {

        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.2f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1));

    }

}
