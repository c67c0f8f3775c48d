/*
 * Lists order kinds, each with a lower-case code and a label. fromCode maps a code back to its
 * constant, and the is-methods test a raw type string against one code.
 */
package com.dorlenor.gateway.enums;

import com.dorlenor.util.StringUtils;

public enum OrderType {
    COUPON("coupon", "优惠券订单"),
    PRODUCT("product", "实物商品订单"),
    VOUCHER("voucher", "凭证商品订单"),
    ONCALLWASH("oncallwash", "上门洗车订单"),
    OILCARDRECHARGE("oilcardrecharge", "油卡充值"),
    PICKUPCAR("pickupcar", "上门接车"),
    ONCALLMAINTAIN("oncallmaintain", "上门保养"),
    ONCALLPASTING("oncallpasting", "上门贴膜"),
    ONCALLREPAIR("oncallrepair", "上门维修");

    private String code;
    private String label;

    OrderType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public static OrderType fromCode(String code) {
        // Input that StringUtils.isEmpty reports as empty returns null without scanning, and an
        // unknown code also returns null. For example, "oncallwash" gives ONCALLWASH.
        if (!StringUtils.isEmpty(code)) {
            OrderType[] orderTypes = values();
            for (OrderType orderType : orderTypes) {
                if (orderType.getCode().equals(code)) {
                    return orderType;
                }
            }
        }
        return null;
    }

    public static boolean isCoupon(String type) {
        // The comparison is exact and case-sensitive, and a null type returns false. The same
        // holds for each static test below.
        return COUPON.getCode().equals(type);
    }

    public static boolean isOncallMaintain(String type) {
        return ONCALLMAINTAIN.getCode().equals(type);
    }

    public static boolean isOncallRepair(String type) {
        return ONCALLREPAIR.getCode().equals(type);
    }

    public static boolean isOilCardRecharge(String type) {
        return OILCARDRECHARGE.getCode().equals(type);
    }

    public static boolean isProduct(String type) {
        return PRODUCT.getCode().equals(type);
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    /**
     * The instance form of isCoupon, for when the constant is already resolved; it compares by
     * identity.
     */
    public boolean isCouponType() {
        return this == COUPON;
    }
}
