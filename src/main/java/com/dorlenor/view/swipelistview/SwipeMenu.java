/*
 * Holds the buttons of one row's swipe menu in the order they were added. The adapter makes one
 * for each new row view and passes it to the menu creator. SwipeMenuLayout then turns each item
 * into a button whose index in this list becomes its click index.
 */
package com.dorlenor.view.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按加入顺序从左到右排列的按钮
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    Context getContext() {
        return context;
    }
}
