/*
 * Handles the delete action on one car row. It asks the activity to delete the car at the stored
 * position, then calls m.a on the activity. Finally it hands MemoryCache, keyed by UserFragment's
 * class name, an observable built from MyCarObservableSubscriber.
 */
package com.dorlenor.activity.car;

import com.reactive.ApiObservable;
import android.view.View;

import com.ab.j.m;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.tools.MemoryCache;

/**
 * 单项的点击
 */

class MyCarItemClickListener implements View.OnClickListener {
    final MyCarListActivity.CarListItemListener outer;
    final int position;

    MyCarItemClickListener(MyCarListActivity.CarListItemListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        outer.activity.deleteCar(position);
        m.a(outer.activity);

        String key = UserFragment.class.getName();
        MemoryCache.getInstance().deliverTo(key, ApiObservable.create(new MyCarObservableSubscriber(this)));
    }
}
