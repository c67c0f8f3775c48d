/*
 * Names the kinds of price deduction, each with a code string and a label. Each code differs from
 * its constant name only in case.
 */
package com.dorlenor.gateway.enums;

public enum DeductionType {
    BONUS_CUTTED("bonus_cutted", "红包减免项"),
    OTHER_CUTTED("other_cutted", "其他减免项"),
    VOUCHER_CUTTED("voucher_cutted", "凭证商品减免项"),
    TECHNICIAN_ADJUST("technician_adjust", "技师调整项");

    private String code;
    private String label;

    DeductionType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    /**
     * The setters mutate the shared constant for all users.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
