/*
 * Click listener for the order detail screen whose click passes that activity to m.a and does
 * nothing else.
 */
package com.dorlenor.activity.virtualproduct;

import android.view.View;

import com.ab.j.m;

class OrderBackClickListener implements View.OnClickListener {

    final VirtualProOrderDetailActivity activity;

    OrderBackClickListener(VirtualProOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Keeps the order: only the confirm dialog closes.
        m.a(activity);
    }
}
