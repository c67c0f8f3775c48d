// Stand-in for the Alipay SDK's PayTask (billing: the Alipay app and server can't be had). pay() answers like
// the SDK, "resultStatus={..};memo={..};result={..}": unpaid (6001, the buyer left the cashier without paying)
// unless a test has called setPaid(true), then paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK does, so it is called off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** Test hook: from now on every payment answers paid (true) or unpaid (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
