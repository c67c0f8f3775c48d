/*
 * Lists goods kinds with integer codes 1 (PRODUCT) and 2 (VOUCHER) and a label. fromCode maps a
 * code back to its constant.
 */
package com.dorlenor.gateway.enums;

public enum GoodsType {
    PRODUCT(1, "实物商品"),
    VOUCHER(2, "凭证商品");

    private Integer code;
    private String label;

    GoodsType(Integer code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Integer.equals compares values, so any Integer 2 returns VOUCHER. Null or an unlisted code
     * returns null.
     */
    public static GoodsType fromCode(Integer code) {
        GoodsType[] goodsTypes = values();
        for (GoodsType goodsType : goodsTypes) {
            if (goodsType.getCode().equals(code)) {
                return goodsType;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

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
