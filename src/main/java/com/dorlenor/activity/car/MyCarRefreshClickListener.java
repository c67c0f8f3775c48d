/*
 * Click listener that only calls m.a with the list activity reached through the outer
 * CarListItemListener.
 */
package com.dorlenor.activity.car;

import android.view.View;

import com.ab.j.m;

class MyCarRefreshClickListener implements View.OnClickListener {
    final MyCarListActivity.CarListItemListener outer;

    MyCarRefreshClickListener(MyCarListActivity.CarListItemListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        m.a(outer.activity);
    }
}
