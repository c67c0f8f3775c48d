/*
 * Names two coupon kinds. fromName does an exact, case-sensitive match and returns null rather
 * than throwing on unknown or null names.
 */
package com.dorlenor.gateway.enums;

public enum CouponType {
    common, voucher;
    public static CouponType fromName(String name) {
        for (CouponType couponType : CouponType.values()){
            if (couponType.name().equals(name)){
                return couponType;
            }
        }
        return null;
    }
}
