/*
 * Click listener that first tells the order detail activity to clear its bonus and reload, then
 * passes that activity to com.ab.j.m.a.
 */
package com.dorlenor.activity.product;

import android.view.View;

class OrderDetailRefreshListener implements View.OnClickListener {
    final ProductOrderDetailActivity productOrderDetailActivity;

    OrderDetailRefreshListener(ProductOrderDetailActivity activity) {
        productOrderDetailActivity = activity;
    }

    @Override
    public void onClick(View view) {
        productOrderDetailActivity.clearBonusAndReload();
        com.ab.j.m.a(productOrderDetailActivity);
    }
}
