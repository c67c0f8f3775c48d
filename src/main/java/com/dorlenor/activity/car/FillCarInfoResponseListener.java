/*
 * Finishes the car-edit save once the server answers. On a success code it sets the car's purchase
 * time from the date text given at construction. It then returns the car to the caller as a
 * RESULT_OK result under "data", closes the page and sends a "CHOICECAR" broadcast. A network
 * error shows a toast and re-enables the views.
 */
package com.dorlenor.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.text.ParseException;

/**
 * 车辆编辑完毕之后的监听器(控制退出车辆编辑页面)
 */

class FillCarInfoResponseListener implements HttpTools.HttpListener {
    final FillCarInfoActivity activity;
    /**
     * Date text captured when the save was sent; it is parsed only after the server reports
     * success.
     */
    final String dateText;

    FillCarInfoResponseListener(FillCarInfoActivity activity, String dateText) {
        this.activity = activity;
        this.dateText = dateText;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol request) {

        if (request.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            Bundle bundle = new Bundle();
            Log.i("DEG", dateText);
            try {
                // If the text fails to parse, the stack trace is printed and the car is returned
                // with its earlier boughtAt value.
                activity.car.setBoughtAt(DateUtil.parseDateToMillis(dateText));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            bundle.putSerializable("data", activity.car);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            BaseActivity.closeActivity(activity);
            activity.sendBroadcast(new Intent("CHOICECAR"));
        } else {
            // A non-success code leaves the page open with the views enabled again, so the user
            // can correct and retry.
            ToastUtils.show(activity, request.getMsg());
            activity.setViewsEnabled(true);
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol request) {
        ToastUtils.show(activity, "保存失败");
        activity.setViewsEnabled(true);
    }
}
