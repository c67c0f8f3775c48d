/*
 * Maps on-call service kinds to the codes 1 and 2. fromCode returns the constant whose code equals
 * the argument by value, or null for a null or unmatched code.
 */
package com.dorlenor.gateway.enums;

public enum OnCallType {
    oncall_maintain_repair(1), oncall_wash(2);

    private OnCallType(Integer code) {
        this.code = code;
    }

    private Integer code;

    public static OnCallType fromCode(Integer code) {
        if (code != null) {
            for (OnCallType onCallType : values()) {
                if (onCallType.getCode().equals(code)) {
                    return onCallType;
                }
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }
}
