/*
 * Applies a coupon-list response to CouponListActivity. It always stops the refresh first. On a
 * success code, it converts the data with the activity's Gson into ConponItem objects and adds
 * them to the adapter. On any other code, it toasts the server message.
 */
package com.dorlenor.activity.coupon;

import android.util.Log;

import com.dorlenor.gateway.bean.ConponItem;
import com.dorlenor.tools.view.ToastUtils;
import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;
import java.util.Locale;

/**
 * 优惠券列表内容
 */
class CouponListSuccessListener implements ResponseCallback {
    final CouponListActivity activity;

    CouponListSuccessListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        handleCouponList((ResponseProtocol) o);
    }

    public void handleCouponList(ResponseProtocol response) {
        activity.stopRefresh();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            try {
                // The list type comes from CouponListTypeToken; a parse or adapter failure ends in
                // the catch below, which only prints the stack trace.
                List<ConponItem> itemList = activity.gson.fromJson(response.getData(), new CouponListTypeToken(this).getType());
                // When hasFooter is set the adapter is cleared first, so this batch replaces the
                // list instead of extending it.
                if (activity.hasFooter) {
                    activity.couponAdapter.clear();
                }
                if (itemList != null && itemList.size() > 0) {
                    activity.couponAdapter.addAll(itemList);
                    // Pull-to-load stays enabled only if isPageFull accepts this batch size; a
                    // null or empty list leaves both the adapter contents and that flag unchanged.
                    activity.pullToRefreshView.setPullLoadEnabled(activity.isPageFull(itemList.size()));
                }
            } catch (Exception ex) {
                System.out.println(Log.getStackTraceString(ex));
            }
        } else {
            String msg = response.getMsg();
            ToastUtils.show(activity, String.format(Locale.getDefault(), "获取优惠券信息失败,%s", msg));
        }
    }
}
