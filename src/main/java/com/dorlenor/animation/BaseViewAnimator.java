package com.dorlenor.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.d.a.d_2;

public abstract class BaseViewAnimator {
    public static final long DEFAULT_DURATION = 1000;
    private d_2 animatorSet;
    private long duration = DEFAULT_DURATION;

    public BaseViewAnimator() {
        animatorSet = new d_2();
    }

    /**
     * reset always runs before setupAnimation, so every subclass sets up from the values reset
     * applies.
     */
    public BaseViewAnimator animate(View target) {
        reset(target);
        setupAnimation(target);
        return this;
    }

    public void start() {
        startAnimation();
    }

    protected abstract void setupAnimation(View target);

    public void reset(View target) {
        com.d.c.a_2.a(target, 1);
        com.d.c.a_2.g(target, 1);
        com.d.c.a_2.h(target, 1);
        com.d.c.a_2.i(target, 0);
        com.d.c.a_2.j(target, 0);
        com.d.c.a_2.d(target, 0);
        com.d.c.a_2.f(target, 0);
        com.d.c.a_2.e(target, 0);

        // Half the measured size, e.g. 100 and 50 for a 200x100 view. Both are 0 if the view has
        // not been measured yet.
        com.d.c.a_2.b(target, target.getMeasuredWidth() / 2.0f);
        com.d.c.a_2.c(target, target.getMeasuredHeight() / 2.0f);

    }

    public void startAnimation() {
        // Duration reaches the set only here, so setDuration takes effect at the next start. The
        // start delay, by contrast, goes to the set at once.
        animatorSet.c(duration);
        animatorSet.a();
    }

    public BaseViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseViewAnimator setStartDelay(long delay) {
        getAnimatorSet().a(delay);
        return this;
    }

    public long getDelay() {
        return animatorSet.d();
    }

    public BaseViewAnimator addAnimatorListener(
            com.d.a.a_2.a_3 l) {
        animatorSet.a(l);
        return this;
    }

    public void cancel() {
        animatorSet.b();
    }

    public boolean isStarted() {
        return animatorSet.f();
    }

    public boolean isRunning() {
        return animatorSet.g();
    }

    public void removeAnimatorListener(com.d.a.a_2.a_3 l) {
        animatorSet.b(l);
    }

    public void end() {
        animatorSet.i();
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        animatorSet.a(interpolator);
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public d_2 getAnimatorSet() {
        return animatorSet;
    }

}
