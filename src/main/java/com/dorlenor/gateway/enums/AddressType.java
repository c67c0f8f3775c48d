/*
 * Pairs each kind of address with a numeric code from 1 to 3 and a label.
 */
package com.dorlenor.gateway.enums;

public enum AddressType {
    oncallAddressWithBlock(1, "上门服务带小区地址"),
    oncallAddress(2, "上门服务普通地址"),
    realAddress(3, "商城收货地址");
    private Integer code;
    private String label;

    AddressType(Integer code, String label) {
        this.code = code;
        this.label = label;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * The setters change the shared enum constant, so a new code or label is seen everywhere that
     * constant is used.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
