/*
 * Forwards a tap on a part row to SelectCarPartActivity.selectPart, using the row position
 * captured at construction and reaching the activity through the adapter's activity field.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;

class CarPartSelectListener implements View.OnClickListener {
    final ServicePartAdapter adapter;
    final int position;

    CarPartSelectListener(ServicePartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectPart(position);
    }
}
