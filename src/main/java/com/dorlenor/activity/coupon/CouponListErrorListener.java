/*
 * Handles a failed coupon-list request by ending the activity's refresh and showing a
 * network-error toast.
 */
package com.dorlenor.activity.coupon;

import com.dorlenor.tools.view.ToastUtils;
import com.reactive.functions.ResponseCallback;

/**
 * 优惠券列表内容
 */
class CouponListErrorListener implements ResponseCallback {
    final CouponListActivity activity;

    CouponListErrorListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        // The failure arrives as an Object and is cast to Throwable, but its content is never
        // inspected.
        handleNetworkError((Throwable) o);
    }

    public void handleNetworkError(Throwable error) {
        activity.stopRefresh();
        ToastUtils.show(activity, "网络异常,请稍后重试");
    }
}
