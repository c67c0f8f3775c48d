package com.dorlenor.activity.virtualproduct;

import android.view.View;

import com.ab.util.ActivityUtils;

class OrderBackClickListener implements View.OnClickListener {

    final VirtualProOrderDetailActivity activity;

    OrderBackClickListener(VirtualProOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the detail page without refreshing the order.
        ActivityUtils.finishActivity(activity);
    }
}
