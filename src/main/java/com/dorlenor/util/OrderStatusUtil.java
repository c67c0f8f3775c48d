package com.dorlenor.util;

import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.OrderStatus2;
import com.dorlenor.gateway.enums.PayStatus;

/**
 * Status rules of a service order as the technician screens show them.
 */
public class OrderStatusUtil {

    /** Created or assigned, and not yet started. */
    public static boolean isWaitingService(String orderStatus) {
        return OrderStatus.isCreated(orderStatus) || OrderStatus.isAssigned(orderStatus);
    }

    /**
     * The status label; a serviced order adds its payment state ("服务完成，未付款") and a cancelled
     * one its refund state. An unknown status gives "".
     */
    public static String getStatusText(String orderStatus, String paymentStatus) {
        OrderStatus2 status = OrderStatus2.fromValue(orderStatus);
        if (status == null) {
            return "";
        }
        PayStatus payStatus = PayStatus.fromValue(paymentStatus);
        // An unknown payment status gives the plain status label.
        if (payStatus != null) {
            // A serviced order shows any payment state. A cancelled one shows it only when it is
            // neither unpaid nor paid.
            if (status == OrderStatus2.SERVICED
                    || (OrderStatus.isCanceled(orderStatus) && !payStatus.isUnpaid() && !payStatus.isPaid())) {
                return status.getLabel() + "，" + payStatus.getLabel();
            }
        }
        return status.getLabel();
    }
}
