/*
 * Handles the reply to a grab-coupon request from DiscountDetailActivity. On a success code it
 * reloads the detail, reads couponId from the data and opens PanicSuccessActivity with it under
 * the key "data". Failures dismiss the loading dialog and show a toast.
 */
package com.dorlenor.activity.coupon;

import android.os.Bundle;
import android.widget.Toast;

import com.dorlenor.activity.component.BaseActivity;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢劵返回监听
 */
class DiscountExchangeListener implements HttpTools.HttpListener {
    final DiscountDetailActivity activity;

    DiscountExchangeListener(DiscountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // refreshData runs before the data is parsed, so it happens even when the data turns
            // out not to be valid JSON.
            activity.refreshData();
            Bundle bundle = new Bundle();
            try {
                JSONObject object = new JSONObject(response.getData());
                // -1 is sent when couponId is absent; if the data is not valid JSON the exception
                // is swallowed and no screen opens.
                int couponId = -1;
                if (!object.isNull("couponId")) {
                    couponId = object.getInt("couponId");
                }
                bundle.putInt("data", couponId);
                BaseActivity.openActivity(activity, PanicSuccessActivity.class, bundle);
            } catch (JSONException ignored) {
            }
        } else {
            Toast.makeText(activity, String.format(Locale.getDefault(), "抢劵失败,%s", response.getMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        Toast.makeText(activity, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
