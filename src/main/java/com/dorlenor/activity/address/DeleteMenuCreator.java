/*
 * Builds the swipe menu for each address row: one delete item with the delete icon selector, a
 * grey background and a width taken from ah.a with the application context and 80.0F.
 */
package com.dorlenor.activity.address;

import com.ab.j.ah;
import com.dorlenor.R;
import com.dorlenor.view.swipelistview.SwipeMenu;
import com.dorlenor.view.swipelistview.SwipeMenuCreator;
import com.dorlenor.view.swipelistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {

    final AddressControlActivity activity;

    DeleteMenuCreator(AddressControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // Uses the application context rather than the activity for the item and its size.
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext(), R.drawable.icon_delete_selector, R.color.car_grey,
                (int) ah.a(activity.getApplicationContext(), 80.0F));
        menu.addMenuItem(deleteItem);
    }
}
