package com.dorlenor.activity.virtualproduct;

import android.view.View;

import com.ab.util.ActivityUtils;

class OrderActionClickListener implements View.OnClickListener {

    final VirtualProOrderDetailActivity activity;

    OrderActionClickListener(VirtualProOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Refreshes the order before finishing this page.
        activity.refreshOrder();
        ActivityUtils.finishActivity(activity);
    }
}
