/*
 * Maps a coupon state string to a drawable resource id.
 */
package com.dorlenor.gateway.route;

import com.dorlenor.R;
import com.dorlenor.gateway.enums.CouponStatus;

public class CouponIcons {
    public static final String emptyTextA = "";
    public static final String emptyTextB = "";
    public static final String emptyTextC = "";
    public static final String emptyTextD = "";

    /**
     * Compares against the enum constants' names, so matching is exact and case-sensitive. null or
     * any other state returns 0, which Android never uses as a resource id.
     */
    public static int iconForState(String state) {
        if (CouponStatus.used.name().equals(state)) {
            return R.drawable.coupon_used;
        } else if (CouponStatus.expired.name().equals(state)) {
            return R.drawable.coupon_overdue;
        } else {
            return 0;
        }
    }
}
