/*
 * Builds the swipe menu for each car row with a single item that uses the delete icon selector and
 * R.color.car_grey.
 */
package com.dorlenor.activity.car;

import com.ab.j.ah;
import com.dorlenor.R;
import com.dorlenor.view.swipelistview.SwipeMenu;
import com.dorlenor.view.swipelistview.SwipeMenuCreator;
import com.dorlenor.view.swipelistview.SwipeMenuItem;

/**
 * 菜单创造者
 */

class MyCarSwipeMenuCreator implements SwipeMenuCreator {
    final MyCarListActivity activity;

    MyCarSwipeMenuCreator(MyCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu item) {
        // ah.a yields a non-int value here, so the cast truncates it toward zero before it is used
        // as the item's size argument.
        SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext(), R.drawable.icon_delete_selector, R.color.car_grey, (int) ah.a(activity.getApplicationContext(), 80));
        item.addMenuItem(openItem); // 添加到菜单中
    }
}
