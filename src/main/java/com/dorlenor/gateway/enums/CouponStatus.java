/*
 * Lists coupon states. isUsing matches a status string exactly against the constant name, so null
 * or "USING" returns false.
 */
package com.dorlenor.gateway.enums;

public enum CouponStatus {
    unused,// 未使用
    using,// 被锁定不可用
    used,// 已用
    expired;// 过期

    public static boolean isUsing(String status) {
        return using.name().equals(status);
    }

}
