/*
 * Names the two voucher kinds and checks a raw type string against their stored values.
 */
package com.dorlenor.gateway.bean;

public enum VoucherTypeEnum {
    limited("limited", ""),
    unlimited("unlimited", "无次数限制型");

    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    VoucherTypeEnum(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * The constant's value is the receiver of equals, so a null argument returns false instead of
     * throwing.
     */
    public static boolean isLimited(String value) {
        return limited.getValue().equals(value);
    }

    public static boolean isUnlimited(String value) {
        return unlimited.getValue().equals(value);
    }
}
