/*
 * Robolectric test that the orders screen's two tabs drive its view pager: the tab labelled 商品订单
 * selects page 1 and the tab labelled 服务订单 selects page 0. Tabs are found by their label text
 * inside the tab host.
 */
package com.dorlenor.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrdersGroupTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Two order tabs, each selecting its page of the pager. */
    @Test
    public void tabsSwitchPages() {
        OrdersGroupActivity orders = Screens.open(OrdersGroupActivity.class);
        ViewPager pager = (ViewPager) orders.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        tab(orders, "商品订单").performClick();
        // Idling lets the click be processed before the pager's current page is read.
        Screens.idle();
        assertEquals(1, pager.getCurrentItem());
        tab(orders, "服务订单").performClick();
        Screens.idle();
        assertEquals(0, pager.getCurrentItem());
    }

    private static View tab(OrdersGroupActivity orders, String label) {
        // findText returns the view showing the label; its parent is the view that gets clicked.
        return (View) Screens.findText(orders.findViewById(R.id.tabHost), label).getParent();
    }
}
