/*
 * Base for view animations held in one AnimatorSet: animate resets the view's transform and lets
 * the subclass fill the set in setupAnimation, then start applies the stored duration and runs it.
 * Delay, interpolator and listeners go straight to the set, but duration waits in a field until
 * start, so call animate before start.
 */
package com.dorlenor.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseViewAnimator {
    public static final long DEFAULT_DURATION = 1000;
    private AnimatorSet animatorSet;
    /**
     * Only copied into the set by startAnimation, so it overrides any per-animator duration chosen
     * in setupAnimation.
     */
    private long duration = DEFAULT_DURATION;

    public BaseViewAnimator() {
        animatorSet = new AnimatorSet();
    }

    public BaseViewAnimator animate(View target) {
        // Resetting first clears transforms left by an earlier run, so the new animators start
        // from a neutral view.
        reset(target);
        setupAnimation(target);
        return this;
    }

    public void start() {
        startAnimation();
    }

    protected abstract void setupAnimation(View target);

    public void reset(View target) {
        ViewHelper.setAlpha(target, 1);
        ViewHelper.setScaleX(target, 1);
        ViewHelper.setScaleY(target, 1);
        ViewHelper.setTranslationX(target, 0);
        ViewHelper.setTranslationY(target, 0);
        ViewHelper.setRotation(target, 0);
        ViewHelper.setRotationY(target, 0);
        ViewHelper.setRotationX(target, 0);

        // The pivot goes to the measured centre, e.g. a 200 by 100 view gets (100, 50); an
        // unmeasured view has both sizes 0 and pivots at its top-left corner.
        ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(target, target.getMeasuredHeight() / 2.0f);

    }

    public void startAnimation() {
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public BaseViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseViewAnimator setStartDelay(long delay) {
        getAnimatorSet().setStartDelay(delay);
        return this;
    }

    public long getDelay() {
        return animatorSet.getStartDelay();
    }

    public BaseViewAnimator addAnimatorListener(
            Animator.AnimatorListener l) {
        animatorSet.addListener(l);
        return this;
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public boolean isStarted() {
        return animatorSet.isStarted();
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public void removeAnimatorListener(Animator.AnimatorListener l) {
        animatorSet.removeListener(l);
    }

    public void end() {
        animatorSet.end();
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

}
