/*
 * Tests the adviser's order report. A new member books an at-store maintenance, an on-call
 * maintenance and a wash. An adviser then signs in and opens the report from the home module. The
 * order numbers are read from the backend after booking, so rows can be found by them. The test
 * checks that all three orders are listed, opens the wash row, filters by one store, searches by
 * order number and opens the remaining order's detail.
 */
package com.dorlenor.activity.oncalladviser;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.oncallmaintain.CarMainTainOrderDetailActivity;
import com.dorlenor.activity.oncallmaintain.OrderScreens;
import com.dorlenor.activity.oncallwash.WashOrderPayActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorlenor.activity.oncallmaintain.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdviserReportsTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * From the adviser's home module: the orders of all stores, then of the store picked, searched by order number;
     * a row opens the order's detail (a wash waiting for payment its pay screen), which the adviser may read.
     */
    @Test
    public void storeOrdersPickedAndSearched() {
        Screens.backend().addMember("13713000041", "123456");
        Screens.backend().addCar("13713000041", "浙A13041", 101, 10102, "2016-05-01", 12000);
        // The two maintenance bookings differ only in their second argument. The first stays
        // listed after the store filter, and the second drops out.
        int atStore = Screens.backend().bookMaintenance("13713000041", 4);
        int onCall = Screens.backend().bookMaintenance("13713000041", 0);
        String storeOrder = Screens.backend().order(atStore).get("orderSerNum").getAsString();
        String onCallOrder = Screens.backend().order(onCall).get("orderSerNum").getAsString();
        int wash = Screens.backend().bookWash("13713000041", 5, "8幢1单元101", "浙A13041", false, false);
        String washOrder = Screens.backend().order(wash).get("orderSerNum").getAsString();
        SignIn.as("13700000000", "123456");
        AdviserReportsActivity reports = OrderScreens.fromHome("顾问报表", AdviserReportsActivity.class);
        ListView orders = Screens.find(reports.findViewById(R.id.pulltorefreshView), ListView.class);
        // All three orders must be listed before any row is tapped, because rows are found by
        // their order numbers.
        Screens.waitFor("all stores' orders", () -> Taps.rowPosition(orders, onCallOrder) >= 0
                && Taps.rowPosition(orders, storeOrder) >= 0 && Taps.rowPosition(orders, washOrder) >= 0);
        OrderScreens.clearStarted();
        Taps.row(orders, washOrder);
        // A wash row opens its pay screen, and that screen's intent is read from the started
        // screens.
        WashOrderPayActivity washPay = Screens.open(WashOrderPayActivity.class, Taps.nextScreen(WashOrderPayActivity.class));
        Screens.waitFor("the wash order", () -> text(washPay, R.id.car_num).equals("浙A13041"));
        // The pay screen shows a community name followed by the room given at booking.
        assertEquals("桂花城 8幢1单元101", text(washPay, R.id.address));

        reports.findViewById(R.id.store_view).performClick();
        // The store picker fills from the backend, so the store's row is awaited before it is
        // picked. Picking a store sets the store label and reloads the orders.
        Screens.waitFor("the stores", () -> Taps.rowPosition(reports.storeListView, "车管家官方养护中心（望京店）") >= 0);
        Taps.row(reports.storeListView, "车管家官方养护中心（望京店）");
        assertEquals("车管家官方养护中心（望京店）", reports.storeText.getText().toString());
        // Waiting until the on-call order is gone proves that the filter has been applied, so the
        // store order's presence can then be checked.
        Screens.waitFor("the store's orders", () -> Taps.rowPosition(orders, onCallOrder) < 0);
        assertTrue(Taps.rowPosition(orders, storeOrder) >= 0);

        ((EditText) reports.findViewById(R.id.search_edit)).setText(storeOrder);
        reports.findViewById(R.id.search_view).performClick();
        // Searching by the full order number leaves exactly one row.
        Screens.waitFor("the order found", () -> orders.getAdapter().getCount() == 1);
        OrderScreens.clearStarted();
        Taps.row(orders, storeOrder);
        Intent detailIntent = Taps.nextScreen(CarMainTainOrderDetailActivity.class);
        // The maintenance row starts the order's detail with the booked order's id.
        assertEquals(atStore, detailIntent.getIntExtra("orderId", 0));
        CarMainTainOrderDetailActivity detail = Screens.open(CarMainTainOrderDetailActivity.class, detailIntent);
        Screens.waitFor("the order's detail", () -> text(detail, R.id.order_num).equals(storeOrder));
        // The detail loads by that id, and its order number and address come from the backend.
        assertEquals("望京街10号", text(detail, R.id.address));
    }
}
