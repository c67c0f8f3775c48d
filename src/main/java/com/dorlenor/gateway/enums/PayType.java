/*
 * Lists payment methods with their code strings and labels, along with lookups from a code.
 */
package com.dorlenor.gateway.enums;

public enum PayType {
    ALIPAY("alipay", "支付宝"),
    WEIXIN_PAY("weixin_pay", "微信支付");

    private String code;
    private String label;

    /**
     * Exact match; a null type returns false.
     */
    public static boolean isAlipay(String type) {
        return ALIPAY.getCode().equals(type);
    }

    PayType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * There is no empty check here, but null or an unknown code still returns null. For example,
     * "weixin_pay" returns WEIXIN_PAY.
     */
    public static PayType fromCode(String code) {
        PayType[] payTypes = values();
        for (PayType item : payTypes) {
            if (item.getCode().equals(code)) {
                return item;
            }
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public boolean isAlipayType() {
        return this == ALIPAY;
    }
}
