/*
 * Lists service items whose code equals the constant name, each with a label.
 */
package com.dorlenor.gateway.enums;

/**
 * The code is stored in a separate field, so renaming a constant does not change its code.
 */
public enum ServiceItem {
    replaceBattery("replaceBattery", "更换电瓶"),
    replaceACFilter("replaceACFilter", "防霾滤芯"),
    repairTire("repairTire", "轮胎维修"),
    carExamining("carExamining", "全车检测");

    private String code;
    private String label;

    ServiceItem(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * The is-methods compare case-sensitively, so "ReplaceBattery" or null returns false. A code
     * such as "repairTire" matches only isRepairTire.
     */
    public static boolean isReplaceBattery(String code) {
        return replaceBattery.getCode().equals(code);
    }

    public static boolean isReplaceACFilter(String code) {
        return replaceACFilter.getCode().equals(code);
    }

    public static boolean isRepairTire(String code) {
        return repairTire.getCode().equals(code);
    }

    public static boolean isCarExamining(String code) {
        return carExamining.getCode().equals(code);
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }
}
