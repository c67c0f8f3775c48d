/*
 * Enumerates order types, each with a lowercase value and a display label, and converts between a
 * value string and its constant. The static isX helpers compare a raw string with one value. The
 * instance isCoupon instead checks identity on a constant that has already been resolved.
 */
package com.dorlenor.gateway.enums;

import com.dorlenor.util.StringUtils;

public enum OrderType2 {
    COUPON("coupon", "优惠券订单"), // 优惠券订单
    PRODUCT("product", "商品订单"), // 商品订单
    ONCALLWASH("oncallwash", "上门洗车订单"), // 上门洗车订单
    OILCARDRECHARGE("oilcardrecharge", "油卡充值"), // 油卡充值
    PICKUPCAR("pickupcar", "上门接车"), // 上门接车
    ONCALLMAINTAIN("oncallmaintain", "上门保养"), // 上门保养
    ONCALLPASTING("oncallpasting", "上门贴膜"), // 上门贴膜
    ONCALLREPAIR("oncallrepair", "上门维修"); // 上门维修

    OrderType2(String value, String label) {
        this.value = value;
        this.label = label;
    }

    private String value;
    private String label;

    /**
     * Returns null without searching when StringUtils.isEmpty reports the value empty. Otherwise
     * it returns the constant with an exactly equal value, or null if none matches.
     */
    public static OrderType2 fromValue(String value) {
        if (!StringUtils.isEmpty(value))
            for (OrderType2 item : values()) {
                if (item.getValue().equals(value)) {
                    return item;
                }
            }
        return null;
    }

    public static boolean isCoupon(String value) {
        // A null value gives false, since equals is called on the constant's value.
        return COUPON.getValue().equals(value);
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isCoupon() {
        return this == COUPON;
    }

    public static boolean isOilCardRecharge(String value) {
        return OILCARDRECHARGE.getValue().equals(value);
    }

    public static boolean isOnCallRepair(String value) {
        return ONCALLREPAIR.getValue().equals(value);
    }

    public static boolean isOnCallMaintain(String value) {
        return ONCALLMAINTAIN.getValue().equals(value);
    }

}
