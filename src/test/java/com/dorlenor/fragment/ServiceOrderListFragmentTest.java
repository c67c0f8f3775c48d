package com.dorlenor.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.OrdersGroupActivity;
import com.dorlenor.activity.oncallwash.WashOrderDeatilActivity;
import com.dorlenor.activity.oncallwash.WashOrderPayActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderListFragmentTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Wash orders in the service orders: one to pay is marked red and opens its payment, a paid one its detail. */
    @Test
    public void washOrdersByState() {
        Screens.backend().addMember("13712000006", "123456");
        SignIn.as("13712000006", "123456");
        // Two orders are booked with the same address and plate, differing only in the two flags.
        // One is to pay and one is paid.
        int toPay = Screens.backend().bookWash("13712000006", 1, "5幢301", "浙A11111", false, false);
        int paid = Screens.backend().bookWash("13712000006", 1, "5幢301", "浙A11111", true, true);
        OrdersGroupActivity orders = Screens.open(OrdersGroupActivity.class);
        // Page 0 of the pager holds the wash orders.
        ListView list = Screens.find(((ViewPager) orders.findViewById(R.id.pager)).getChildAt(0), ListView.class);
        // The adapter is set only when the orders arrive, so the wait checks that first.
        Screens.waitFor("the orders", () -> list.getAdapter() != null && Taps.rowPosition(list, "￥25.0") >= 0);
        // This member is new, so these two orders are the only ones.
        assertEquals(2, list.getAdapter().getCount());
        // The rows are told apart by price: 25.0 is the one to pay, 60.0 the paid one.
        assertNotNull(Screens.findText(row(list, "￥25.0"), "路安达上门洗车"));
        assertEquals(orders.getResources().getColor(R.color.red),
                ((TextView) row(list, "￥25.0").findViewById(R.id.mark)).getCurrentTextColor());
        assertEquals(orders.getResources().getColor(R.color.gray_one),
                ((TextView) row(list, "￥60.0").findViewById(R.id.mark)).getCurrentTextColor());

        Taps.row(list, "￥25.0");
        assertEquals(toPay, Taps.nextScreen(WashOrderPayActivity.class).getIntExtra("orderId", 0));
        Taps.row(list, "￥60.0");
        assertEquals(paid, Taps.nextScreen(WashOrderDeatilActivity.class).getIntExtra("orderId", 0));
    }

    private static View row(ListView list, String price) {
        // The row is built afresh from the adapter, so it works even for a row not laid out on
        // screen.
        return list.getAdapter().getView(Taps.rowPosition(list, price), null, list);
    }
}
