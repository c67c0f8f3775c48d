/*
 * Lists order states, each with the lower-case code string and a label. fromCode maps a code back
 * to its constant, and the is-methods test a raw status string against one or more codes. Several
 * tests also accept a deprecated code, so both the old and new forms of a state are recognised.
 * Every test is an exact, case-sensitive match, and a null status returns false.
 */
package com.dorlenor.gateway.enums;

public enum OrderStatus {
    CREATED("created", "下单成功，等待服务"),
    ASSIGNED("assigned", "派单成功"),
    IN_SERVICE("in_service", "服务中"),
    SERVICED("serviced", "服务完成"),
    PREPARE("prepare", "待配货"),
    UNSHIPPED("unshipped", "已付款，未发货"),
    SHIPPING("shipping", "已发货"),
    CANCELED("canceled", "订单已取消"),
    CANCELED_BY_SYSTEM("canceled_by_system", "订单已被系统取消"),
    CANCELED_BY_TECHNICIAN("canceled_by_technician", "订单已被技师取消"),
    FINISHED("finished", "订单已完成"),
    REFUND("refund", "退款中"),
    /** 弃用 */
    @Deprecated
    CREATED_NOPAID("created_nopaid", "下单成功，等待付款"),
    @Deprecated
    PAID_NOPOST("paid_nopost", "已付款，未发货"),
    @Deprecated
    POSTED("posted", "已发货"),
    @Deprecated
    REFUND_NOT_PASS("refund_not_pass", "申请退款未通过"),
    @Deprecated
    REFUNDED("refunded", "已退款");
    private String code;
    private String label;

    OrderStatus(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * The null check skips the loop, and an unknown code also returns null. For example,
     * "paid_nopost" returns PAID_NOPOST, while "PAID_NOPOST" returns null.
     */
    public static OrderStatus fromCode(String code) {
        if (code != null) {
            OrderStatus[] orderStatuses = values();
            for (OrderStatus orderStatus : orderStatuses) {
                if (orderStatus.getCode().equals(code)) {
                    return orderStatus;
                }
            }
        }
        return null;
    }

    public static boolean isCreated(String status) {
        // isCreated, isUnshipped, isShipped and isShipping each also accept one deprecated code.
        // isRefund does not accept refunded.
        return (CREATED_NOPAID.getCode().equals(status) || CREATED.getCode().equals(status));
    }

    public static boolean isFinished(String status) {
        return FINISHED.getCode().equals(status);
    }

    public static boolean isUnshipped(String status) {
        return UNSHIPPED.getCode().equals(status) || PAID_NOPOST.getCode().equals(status);
    }

    public static boolean isRefund(String status) {
        return REFUND.getCode().equals(status);
    }

    public static boolean isShipped(String status) {
        return SHIPPING.getCode().equals(status) || POSTED.getCode().equals(status);
    }

    public static boolean isCanceled(String status) {
        // True for any of the three cancel codes, whoever did the cancelling.
        return CANCELED.getCode().equals(status) || CANCELED_BY_SYSTEM.getCode().equals(status) || CANCELED_BY_TECHNICIAN.getCode().equals(status);
    }

    public static boolean isShipping(String status) {
        return SHIPPING.getCode().equals(status) || POSTED.getCode().equals(status);
    }

    public static boolean isServiced(String status) {
        return SERVICED.getCode().equals(status);
    }

    public static boolean isAssigned(String status) {
        return ASSIGNED.getCode().equals(status);
    }

    public static boolean isPrepare(String status) {
        return PREPARE.getCode().equals(status);
    }

    /**
     * Unlike the other code/label enums here, this one has no setters, so its codes stay fixed.
     */
    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
