/*
 * Click listener that holds the order detail activity and passes it to com.ab.j.m.a on each click,
 * with no other work.
 */
package com.dorlenor.activity.product;

import android.view.View;

class OrderDetailBackListener implements View.OnClickListener {
    final  ProductOrderDetailActivity productOrderDetailActivity;

     OrderDetailBackListener(ProductOrderDetailActivity activity) {
        productOrderDetailActivity = activity;
    }

    @Override
    public void onClick(View view) {
        com.ab.j.m.a(productOrderDetailActivity);
    }
}
