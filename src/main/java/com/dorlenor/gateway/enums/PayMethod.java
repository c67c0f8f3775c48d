/*
 * Lists the two payment methods with their value strings and labels, and names PAY_ONLINE as the
 * default.
 */
package com.dorlenor.gateway.enums;

public enum PayMethod {

    PAY_ONLINE("pay_online", "网上支付"),//网上支付
    PAY_ONDELIVERY("pay_ondelivery", "货到付款");//货到付款

    private String value;
    private String label;

    PayMethod(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public static boolean isOnline(String value) {
        return PAY_ONLINE.getValue().equals(value);
    }

    public static boolean isOnDelivery(String value) {
        return PAY_ONDELIVERY.getValue().equals(value);
    }

    /**
     * A null value fails every equals call, so it yields null rather than an exception; unknown
     * values also yield null.
     */
    public static PayMethod fromValue(String value) {
        for (PayMethod type : PayMethod.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns "pay_online" through getDefault(), so changing the default constant changes both
     * methods together.
     */
    public static String getDefaultValue() {
        return getDefault().getValue();
    }

    public static PayMethod getDefault() {
        return PAY_ONLINE;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isOnline() {
        return this == PAY_ONLINE;
    }
}
