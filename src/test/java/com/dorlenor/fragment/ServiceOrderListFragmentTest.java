/*
 * Robolectric tests of the service-order list in the first page of the orders screen's ViewPager.
 * Each test seeds the test backend with a member and wash bookings, signs in, opens the orders
 * screen and waits for the list's adapter to fill. The first test checks each row's mark colour
 * and which screen a tap starts, by paid state. The second expires the session to make a next-page
 * load fail, restores it and pulls again, then feeds the fragment's callback a failure directly.
 * Rows are found by their price text.
 */
package com.dorlenor.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.OrdersGroupActivity;
import com.dorlenor.activity.oncallwash.WashOrderDeatilActivity;
import com.dorlenor.activity.oncallwash.WashOrderPayActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.view.pullrefresh.PullToRefreshAbsListView;
import com.norvivia.protocol.ResponseProtocol;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        // The unpaid booking shows 25.0 and the paid one 60.0, as the taps below confirm. That
        // price difference is how the rows are told apart.
        int toPay = Screens.backend().bookWash("13712000006", 1, "5幢301", "浙A11111", false, false);
        int paid = Screens.backend().bookWash("13712000006", 1, "5幢301", "浙A11111", true, true);
        OrdersGroupActivity orders = Screens.open(OrdersGroupActivity.class);
        ListView list = Screens.find(((ViewPager) orders.findViewById(R.id.pager)).getChildAt(0), ListView.class);
        // Loading is asynchronous, so the test waits until the adapter exists and holds the 25.0
        // row.
        Screens.waitFor("the orders", () -> list.getAdapter() != null && Taps.rowPosition(list, "￥25.0") >= 0);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(Screens.findText(row(list, "￥25.0"), "路安达上门洗车"));
        // The order still to pay gets a red mark and the paid one gray.
        assertEquals(orders.getResources().getColor(R.color.red),
                ((TextView) row(list, "￥25.0").findViewById(R.id.mark)).getCurrentTextColor());
        assertEquals(orders.getResources().getColor(R.color.gray_one),
                ((TextView) row(list, "￥60.0").findViewById(R.id.mark)).getCurrentTextColor());

        Taps.row(list, "￥25.0");
        // A tap starts a screen whose intent carries the backend's order id. A missing extra would
        // read as 0 and fail the check.
        assertEquals(toPay, Taps.nextScreen(WashOrderPayActivity.class).getIntExtra("orderId", 0));
        Taps.row(list, "￥60.0");
        assertEquals(paid, Taps.nextScreen(WashOrderDeatilActivity.class).getIntExtra("orderId", 0));
    }

    /**
     * A next page that failed to load (the session had run out) is asked for again by the next pull up; a failure whose
     * data is not a list shows its message.
     */
    @Test
    public void aFailedNextPageIsAskedForAgain() {
        Screens.backend().addMember("13712000007", "123456");
        SignIn.as("13712000007", "123456");
        // There are 20 bookings: the first page holds 15, as the wait below shows, which leaves 5
        // for the second page.
        for (int i = 0; i < 20; i++) {
            Screens.backend().bookWash("13712000007", 1, "5幢301", "浙A11111", false, false);
        }
        OrdersGroupActivity orders = Screens.open(OrdersGroupActivity.class);
        View tab = ((ViewPager) orders.findViewById(R.id.pager)).getChildAt(0);
        ListView list = Screens.find(tab, ListView.class);
        PullToRefreshAbsListView refresh = Screens.find(tab, PullToRefreshAbsListView.class);
        Screens.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        // The real session is saved for restoring later; replacing it with "expired" makes the
        // next request be refused.
        String session = AppSettings.getInstance().getString("x-cby-member", "");
        AppSettings.getInstance().putString("x-cby-member", "expired");
        // Selecting the last row and letting the queue settle puts the list at its end, so the
        // drag below acts as a load-more pull.
        list.setSelection(list.getCount() - 1);
        Screens.idle();
        // A negative distance drags upward.
        Taps.drag(refresh, -600);
        Screens.waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The failed page adds nothing, so the count stays at 15.
        assertEquals(15, list.getAdapter().getCount());

        AppSettings.getInstance().putString("x-cby-member", session);
        // With the session restored, the same pull asks for the second page again and the list
        // grows to 20.
        Taps.drag(refresh, -600);
        Screens.waitFor("the second page", () -> list.getAdapter().getCount() == 20);

        // a failure whose data is not a list shows its message
        ServiceOrderListFragment fragment = null;
        // The loop keeps the last match; if there is none, fragment stays null.
        for (android.support.v4.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceOrderListFragment) {
                fragment = (ServiceOrderListFragment) f;
            }
        }
        // A failure status whose data is an object, not a list, makes the callback show the
        // response's message.
        new ServiceOrderCallback(fragment).onSuccessResponse(new ResponseProtocol(1, "{\"reason\":\"busy\"}", "系统繁忙", ""));
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A fresh view is built through the adapter, so the row can be checked whether or not it is
     * laid out on screen. The price must match a row.
     */
    private static View row(ListView list, String price) {
        return list.getAdapter().getView(Taps.rowPosition(list, price), null, list);
    }
}
