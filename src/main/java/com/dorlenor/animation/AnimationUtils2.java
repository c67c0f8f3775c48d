/*
 * Static helpers with no shared state: a day count per month, a scale bounce animator on both
 * axes, and API level checks that guard calls to newer platform methods.
 */
package com.dorlenor.animation;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.Calendar;

public class AnimationUtils2 {

    /**
     * 获取指定月份中的天数
     *
     * @param month 0代表1月,1代表2月,...11代表12月
     * @param year  年份（无特殊需求只要>0即可）
     */
    public static int getDaysInMonth(int month, int year) {
        // Months use Calendar's zero-based constants (0 is January, 11 is December), and any other
        // value throws. February gives 29 whenever year is divisible by 4, e.g. year 8 gives 29
        // and year 7 gives 28.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return (year % 4 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    public static ObjectAnimator createBounceAnimator(View target, float from,
                                         float to) {

        // Scale runs from 1 to from at 27.5% of the duration, to to at 69%, and back to 1 at the
        // end, so the view starts and ends at its normal size whatever the arguments.
        Keyframe k1 = Keyframe.ofFloat(0f, 1f);
        Keyframe k2 = Keyframe.ofFloat(0.275f, from);
        Keyframe k3 = Keyframe.ofFloat(0.69f, to);
        Keyframe k4 = Keyframe.ofFloat(1f, 1f);

        // Both holders share the same keyframes, so X and Y scale together.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", k1, k2, k3, k4);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", k1, k2, k3, k4);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX,
                scaleY);
        animator.setDuration(544);
        return animator;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isTouchExplorationOn(AccessibilityManager accessibilityManager) {

        // Below Ice Cream Sandwich the method returns false without calling the manager.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? false : accessibilityManager
                .isTouchExplorationEnabled();
    }

    public static void placeholder(Object before, Object after) {

    }

}
