/*
 * Checks the technician's home as a signed-in technician sees it. The first test reaches the home
 * from the home screen's staff module and reads the current-orders tab. There, an on-call
 * maintenance order made through Orders appears with its status and car, while a wash booked by
 * the same member does not. That test then switches to the validation tab and the user centre. The
 * second test makes two orders, one of them without a mobile. It then rebinds the first order's
 * row view for the second order and checks that the reused row dials nobody.
 */
package com.dorlenor.activity.oncalltechnician;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.pullrefresh.GridViewHeader;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TechnicianActivityTest {

    /**
     * Closes every screen the test opened, so that none stays open for the next test.
     */
    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * A technician opens his orders from the steward tab: a member's on-call order nobody has taken is offered to him
     * (not the member's wash, which his screens don't serve); the validation tab and his user centre (name, phone,
     * finished orders) are a tab away.
     */
    @Test
    public void homeListsOfferedOrdersAndUserCentre() {
        String serial = Orders.maintenance("13715000001", "浙A15001");
        // Both orders belong to the same member; only the maintenance order should be offered to
        // the technician.
        int wash = Screens.backend().bookWash("13715000001", 5, "8幢1单元101", "浙A15001", false, false);
        Screens.backend().addTechnician("13915000001", "123456");
        SignIn.as("13915000001", "123456");
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        GridViewHeader grid = Screens.find(home.findViewById(R.id.mainFrameLayout), GridViewHeader.class);
        // The staff module only appears after the grid loads for the signed-in technician, so the
        // test polls for its row.
        Screens.waitFor("the staff modules", () -> Taps.rowPosition(grid, "技师订单") >= 0);
        Taps.row(grid, "技师订单");
        TechnicianActivity technician = Screens.follow(TechnicianActivity.class);

        ListView current = Orders.list(technician, 0);
        Screens.waitFor("the offered order", () -> Taps.rowPosition(current, "订单编号 " + serial) >= 0);
        // Asks the adapter for the row with no view to recycle, so that its own fields can be
        // read.
        View row = current.getAdapter().getView(Taps.rowPosition(current, "订单编号 " + serial), null, current);
        assertEquals("下单成功", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        assertTrue(Screens.findText(row, "大众 朗逸 浙A15001") != null);
        // A position of -1 means that no row carries the wash's serial.
        assertEquals(-1, Taps.rowPosition(current, "订单编号 " + Orders.serial(wash)));

        technician.findViewById(R.id.validate_lay).performClick();
        Screens.idle();
        assertTrue(Screens.shows(technician, "扫码验证"));
        technician.findViewById(R.id.user_lay).performClick();
        Screens.waitFor("the user centre", () -> Screens.shows(technician, "13915000001"));
        // This technician has finished no orders yet, so the count is zero.
        assertEquals("0", ((TextView) technician.findViewById(R.id.user_order_num)).getText().toString());
    }

    /** Each row's call button dials that row's customer; a row recycled for an order without a number dials none. */
    @Test
    public void rowDialsItsOwnCustomer() {
        int withNumber = Orders.order("13715000002", "浙A15002", "oncallmaintain", Orders.OIL_CHANGE);
        // Built without a mobile or address, so this order has no customer number to dial.
        JsonObject data = new JsonObject();
        data.add("memberCarId", Screens.backend().cars("13715000002").get(0).getAsJsonObject().get("id"));
        data.addProperty("date", "2017-08-02");
        data.addProperty("time", 14);
        int withoutNumber = Screens.backend().addOrder("13715000002", "oncallmaintain", 1, data);
        Screens.backend().addTechnician("13915000002", "123456");
        SignIn.as("13915000002", "123456");
        TechnicianActivity technician = Screens.open(TechnicianActivity.class);
        ListView current = Orders.list(technician, 0);
        String first = "订单编号 " + Orders.serial(withNumber);
        String second = "订单编号 " + Orders.serial(withoutNumber);
        Screens.waitFor("the orders", () -> Taps.rowPosition(current, first) >= 0 && Taps.rowPosition(current, second) >= 0);

        View row = current.getAdapter().getView(Taps.rowPosition(current, first), null, current);
        row.findViewById(R.id.btn_call).performClick();
        // The first row's call button opens a dialog that shows the member's mobile.
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(Screens.findText(call.getWindow().getDecorView(), "13715000002") != null);
        call.dismiss();
        // The dialogs are counted after the dismiss, so that any new call dialog would raise the
        // count.
        int shown = ShadowDialog.getShownDialogs().size();
        // Passes the first row as the view to recycle, so the adapter rebinds it for the order
        // without a number, as happens when a list scrolls.
        row = current.getAdapter().getView(Taps.rowPosition(current, second), row, current);
        row.findViewById(R.id.btn_call).performClick();
        // An unchanged count means the reused row opened no dialog, so it kept nothing from the
        // first customer.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
