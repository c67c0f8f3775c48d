/*
 * Lists payment states with value strings and labels. The static helpers test raw strings, and the
 * instance helpers test a resolved constant by identity.
 */
package com.dorlenor.gateway.enums;

public enum PayStatus {

    UNPAID("unpaid", "未付款"),//未付款
    PAID("paid", "已付款"),//已付款
    REFUND("refund", "退款中"),//退款中
    REFUNDED("refunded", "退款成功");//退款成功

    private String value;
    private String label;

    PayStatus(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public static boolean isUnpaid(String payStatus) {
        return UNPAID.getValue().equals(payStatus);
    }

    public static boolean isPaid(String payStatus) {
        return PAID.getValue().equals(payStatus);
    }

    public static boolean isRefund(String payStatus) {
        return REFUND.getValue().equals(payStatus);
    }

    public static boolean isRefunded(String payStatus) {
        return REFUNDED.getValue().equals(payStatus);
    }

    /**
     * Null or unknown values return null. "paid" also names a state in OrderStatus2, but this
     * lookup only ever yields PayStatus.PAID.
     */
    public static PayStatus fromValue(String value) {
        for (PayStatus type : PayStatus.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isUnpaid() {
        return UNPAID == this;
    }

    public boolean isPaid() {
        return PAID == this;
    }
}
