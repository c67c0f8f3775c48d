package com.dorlenor.activity.virtualproduct;

import android.view.View;

import com.ab.j.m;

class OrderActionClickListener implements View.OnClickListener {

    final VirtualProOrderDetailActivity activity;

    OrderActionClickListener(VirtualProOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sends the cancel request (the reply reloads the order), then closes the confirm dialog.
        activity.refreshOrder();
        m.a(activity);
    }
}
