/*
 * Turns order and payment status codes into display text and offers small status tests. Each text
 * method runs its checks top to bottom and returns at the first match, so where checks overlap the
 * earlier one decides. A status that matches none of the checks falls to the final else. The tests
 * compare against OrderStatus constants, either through its helpers or through the code each
 * constant reports.
 */
package com.dorlenor.gateway.route;

import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.PayStatus;

public class OrderStatusText {
    public static final String emptyTextA = "";
    public static final String emptyTextB = "";
    public static final String emptyTextC = "";
    public static final String emptyTextD = "";
    public static final String emptyTextE = "";
    public static final String emptyTextF = "";
    public static final String emptyTextG = "";
    public static final String emptyTextH = "";
    public static final String emptyTextI = "";
    public static final String emptyTextJ = "";
    public static final String emptyTextK = "";
    public static final String emptyTextL = "";
    public static final String emptyTextM = "";
    public static final String emptyTextN = "";
    public static final String emptyTextO = "";
    public static final String emptyTextP = "";
    public static final String emptyTextQ = "";
    public static final String emptyTextR = "";

    /**
     * Handles only created, unshipped, finished and canceled. Any other status, such as prepare or
     * shipping, takes the else branch.
     */
    public static String statusText(String orderStatus) {

        if (OrderStatus.isCreated(orderStatus)) {
            return "";
        } else if (OrderStatus.isUnshipped(orderStatus)) {
            return "";
        } else if (OrderStatus.isFinished(orderStatus)) {
            return "";
        } else if (OrderStatus.isCanceled(orderStatus)) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Covers more statuses than statusText. For a canceled order only, it also looks at payStatus
     * to choose between two branches.
     */
    public static String statusTextWithPart(String orderStatus, String payStatus) {
        if (OrderStatus.isCreated(orderStatus)) {
            return "";
        } else if (OrderStatus.isPrepare(orderStatus)) {
            return "";
        } else if (OrderStatus.isUnshipped(orderStatus)) {
            return "";
        } else if (OrderStatus.isShipping(orderStatus)) {
            return "";
        } else if (OrderStatus.isFinished(orderStatus)) {
            return "";
        } else if (OrderStatus.isCanceled(orderStatus)) {
            if (PayStatus.isRefunded(payStatus)) {
                return "";
            } else {
                return "";
            }
        } else if (OrderStatus.isRefund(orderStatus)) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Mixes exact code comparisons with OrderStatus helpers; the exact ones, such as the CREATED
     * check, are simply false for a null orderStatus. payStatus splits the serviced and canceled
     * cases, and serviceItemsIsNull splits only the finished case.
     */
    public static String statusTextWithFlag(String orderStatus, String payStatus, boolean serviceItemsIsNull) {
        if (OrderStatus.CREATED.getCode().equals(orderStatus)) {
            return "";
        } else if (OrderStatus.isAssigned(orderStatus)) {
            return "";
        } else if (OrderStatus.IN_SERVICE.getCode().equals(orderStatus)) {
            return "";
        } else if (OrderStatus.SERVICED.getCode().equals(orderStatus)) {
            // Three-way split on payment: unpaid, paid, or any other value.
            if (PayStatus.isUnpaid(payStatus)) {
                return "";
            } else if (PayStatus.isPaid(payStatus)) {
                return "";
            } else {
                return "";
            }
        } else if (OrderStatus.isCanceled(orderStatus)) {
            if (PayStatus.isRefund(payStatus)) {
                return "";
            } else if (PayStatus.isRefunded(payStatus)) {
                return "";
            } else {
                return "";
            }
        } else if (OrderStatus.FINISHED.getCode().equals(orderStatus)) {
            // The flag is read only here; for every other status it has no effect.
            if (!serviceItemsIsNull) {
                return "";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Chooses between two texts by the flag alone.
     */
    public static String boolText(boolean hasRefundItem) {
        if (hasRefundItem) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Exact match with the CANCELED code; null gives false.
     */
    public static boolean isCanceled(String orderStatus) {
        return OrderStatus.CANCELED.getCode().equals(orderStatus);
    }

    public static boolean isInService(String orderStatus) {
        return OrderStatus.IN_SERVICE.getCode().equals(orderStatus);
    }

    /**
     * Same test as isInService: both compare with the IN_SERVICE code.
     */
    public static boolean isServicing(String orderStatus) {
        return OrderStatus.IN_SERVICE.getCode().equals(orderStatus);
    }

    /**
     * True only for the code of CANCELED_BY_TECHNICIAN or of FINISHED.
     */
    public static boolean isCanceledOrFinished(String orderStatus) {
        return OrderStatus.CANCELED_BY_TECHNICIAN.getCode().equals(orderStatus) ||
                OrderStatus.FINISHED.getCode().equals(orderStatus);
    }
}
