/*
 * Handles a tap on an order row's call button by showing a call dialog for that order's mobile
 * number with a fixed prompt.
 */
package com.dorlenor.adapter;

import android.app.Activity;
import android.view.View;

import com.dorlenor.gateway.bean.TechnicianOrderDTO;
import com.dorlenor.util.DialogUtils;

class CallClickListener implements View.OnClickListener {

    final TechnicianOrderDTO order;

    final OrderListAdapter orderListAdapter;

    CallClickListener(OrderListAdapter orderListAdapter, TechnicianOrderDTO order) {
        this.orderListAdapter = orderListAdapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The view's context is cast to Activity, so the button must sit in a view hosted by an
        // Activity, or this cast throws.
        DialogUtils.showCallDialog((Activity) v.getContext(), order.getMobile(), "即将拨打用户电话");
    }
}
