package com.dorlenor.animation;

import android.view.View;

import com.d.a.m;

public class PulseAnimator extends BaseViewAnimator

{
    @Override
    public void setupAnimation(View target) {

        // Both value lists start and end at 1, peaking at 1.2 for "scaleX" and 1.1 for "scaleY".
        getAnimatorSet().a(
                m.a(target, "scaleX", 1, 1.2f, 1),
                m.a(target, "scaleY", 1, 1.1f, 1));

    }

}
