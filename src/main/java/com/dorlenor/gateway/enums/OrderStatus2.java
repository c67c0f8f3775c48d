/*
 * Enumerates order states, each with a lowercase wire value and a display label. fromValue maps a
 * value string back to its constant. The static isX helpers test a raw status string against one
 * or two values without converting it first. A null or unmatched string gives false from the
 * helpers and null from fromValue, because equals is always called on the constant's value.
 */
package com.dorlenor.gateway.enums;

public enum OrderStatus2 {

    CREATED("created", "下单成功"),
    ASSIGNED("assigned", "派单成功"),
    IN_SERVICE("in_service", "服务中"),
    SERVICED("serviced", "服务完成"),

    /**
     * Although deprecated, this constant is still matched by fromValue and isCreatedNopaid.
     */
    @Deprecated
    CREATED_NOPAID("created_nopaid", "下单成功，等待付款"),
    PAID("paid", "订单已支付"),
    PAID_NOPOST("paid_nopost", "已付款，未发货"),
    POSTED("posted", "已发货"),
    CANCELED("canceled", "订单已取消"),
    CANCELED_BY_SYSTEM("canceled_by_system", "订单已被系统取消"),
    CANCELED_BY_TECHNICIAN("canceled_by_technician", "订单已被技师取消"),
    FINISHED("finished", "订单已完成"),

    REFUND("refund", "申请退款处理中"),
    REFUND_NOT_PASS("refund_not_pass", "申请退款未通过"),
    REFUNDED("refunded", "已退款");

    private String value;
    private String label;

    OrderStatus2(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public static OrderStatus2 fromValue(String value) {
        if (value != null)
            for (OrderStatus2 orderStatus : values()) {
                // Matching is exact and case-sensitive: "Paid" finds nothing, and the method
                // returns null.
                if (orderStatus.getValue().equals(value)) {
                    return orderStatus;
                }
            }
        return null;
    }

    public static boolean isRefund(String status) {
        return REFUND.getValue().equals(status);
    }

    public static boolean isRefunded(String status) {
        return REFUNDED.getValue().equals(status);
    }

    public static boolean isCreatedNopaid(String status) {
        return CREATED_NOPAID.getValue().equals(status);
    }

    public static boolean isServiced(String status) {
        return SERVICED.getValue().equals(status);
    }

    public static boolean isFinished(String status) {
        return FINISHED.getValue().equals(status);
    }

    public static boolean isPaidNopost(String status) {
        return PAID_NOPOST.getValue().equals(status);
    }

    /**
     * Checks only paid_nopost and posted, so a status of plain "paid" returns false here.
     */
    public static boolean isPaidOrPosted(String status) {
        return PAID_NOPOST.getValue().equals(status) || POSTED.getValue().equals(status);
    }

    public static boolean isPosted(String status) {
        return POSTED.getValue().equals(status);
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
