/*
 * Defines the order kinds, each pairing a lowercase code string with a Chinese display label.
 * Static helpers map raw code strings back to constants: getEnum scans every constant, while each
 * isX helper compares the input against a single constant's code.
 */
package com.dorlenor.gateway.bean;

import com.dorlenor.util.StringUtils;

/**
 * 订单类型
 */
public enum OrderTypeEnum {

    /**
     * The first argument is the code that the lookups match; the second is the label that getName
     * returns.
     */
    COUPON("coupon", "优惠券订单"),
    PRODUCT("product", "商品订单"),
    ONCALLWASH("oncallwash", "上门洗车订单"),
    OILCARDRECHARGE("oilcardrecharge", "油卡充值"),
    PICKUPCAR("pickupcar", "上门接车"),
    ONCALLMAINTAIN("oncallmaintain", "上门保养"),
    ONCALLPASTING("oncallpasting", "上门贴膜"),
    ONCALLREPAIR("oncallrepair", "上门维修");

    private String value;
    private String name;

    OrderTypeEnum(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Exact, case-sensitive match on the code: "coupon" gives COUPON, while "Coupon" or an unknown
     * code gives null. Null or empty input also returns null.
     */
    public static OrderTypeEnum getEnum(String val) {
        if (StringUtils.isEmpty(val))
            return null;
        OrderTypeEnum[] arr = values();
        for (OrderTypeEnum a : arr)
            if (a.getValue().equals(val))
                return a;
        return null;
    }

    public static boolean isCoupon(String val) {
        // The comparison is called on the constant's code, so a null argument gives false rather
        // than an exception.
        return COUPON.getValue().equals(val);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isCoupon() {
        // Identity comparison is enough because each enum constant is a singleton.
        return COUPON == this;
    }

    public static boolean isOilCardRecharge(String val) {
        return OILCARDRECHARGE.getValue().equals(val);
    }
    public static boolean isOnCallWash(String val) {
        return ONCALLWASH.getValue().equals(val);
    }

    public static boolean isOnCallRepair(String val) {
        return ONCALLREPAIR.getValue().equals(val);
    }

    public static boolean isOnCallMainTain(String val) {
        return ONCALLMAINTAIN.getValue().equals(val);
    }

    /**
     * Gives the same result as isOnCallMainTain.
     */
    public static boolean isOncallmaintain(String val) {
        return ONCALLMAINTAIN.getValue().equals(val);
    }

    /**
     * Gives the same result as isOnCallRepair.
     */
    public static boolean isOncallrepair(String val) {
        return ONCALLREPAIR.getValue().equals(val);
    }

}
