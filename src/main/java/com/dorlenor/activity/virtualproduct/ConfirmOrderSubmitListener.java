/*
 * Handles the reply to submitting a virtual-product order from the confirm screen. On success it
 * saves the entered phone and name under keys prefixed by the member id and removes the stored
 * sale key. It then opens the order detail page with the returned order id and closes the confirm
 * screen. Other codes only toast, and payment is re-enabled in every case so the user can submit
 * again.
 */
package com.dorlenor.activity.virtualproduct;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.tools.manager.ActivityManager2;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class ConfirmOrderSubmitListener implements HttpTools.HttpListener {

    final VirtConfirmOrderActivity activity;

    ConfirmOrderSubmitListener(VirtConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.setPayEnabled(true);
        if(response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            AppSettings settings = AppSettings.getInstance();
            // The key is built from the member id, so member 42 stores "42virPhone"; each member
            // keeps their own saved contact.
            settings.putString(activity.memberId + "virPhone", activity.addressPhoneEdit.getText().toString().trim()); //电话
            AppSettings.getInstance().putString(activity.memberId + "virName", activity.addressNameEdit.getText().toString().trim()); //姓名
            settings.remove("saleKey");
            Bundle bundle = new Bundle();
            try {
                // The data must be the numeric order id. Otherwise parseInt throws, the stack
                // trace is printed and the user stays on this screen.
                bundle.putInt("orderId", Integer.parseInt(response.getData()));
                BaseActivity.openActivity(activity, VirtualProOrderDetailActivity.class, bundle);
                ActivityManager2.getInstance().removeActivity("com.dorlenor.activity.virtualproduct.VirtConfirmOrderActivity");
                BaseActivity.closeActivity(activity);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(activity, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        ToastUtils.show(activity, "网络异常,请稍后再试!");
        activity.setPayEnabled(true);
    }
}
