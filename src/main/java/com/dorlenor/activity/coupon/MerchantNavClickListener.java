/*
 * On click, opens the map-app chooser when hasMapApp reports one is installed, and otherwise
 * toasts that none is installed.
 */
package com.dorlenor.activity.coupon;

import android.view.View;

import com.dorlenor.tools.view.ToastUtils;

/**
 * 商家导航
 */
class MerchantNavClickListener implements View.OnClickListener {
    final MerchantNavActivity activity;

    MerchantNavClickListener(MerchantNavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasMapApp()) {
            activity.mapChoiceView.show();
        } else {
            ToastUtils.show(activity, "您的手机尚未安装任何地图");
        }
    }
}
