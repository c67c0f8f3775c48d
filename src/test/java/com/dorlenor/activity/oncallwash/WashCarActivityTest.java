/*
 * Robolectric tests of the on-call car wash booking form. One test books from the home screen's
 * module grid, working through the district and block pickers, the province keyboard, the
 * time-slot wheels and the interior-clean option, then checks the order the backend holds. The
 * other walks through the form's checks one refusal at a time, taking the address from the
 * history. The text helper reads a TextView by id, and waitForNextScreen waits for the next
 * started activity and checks its class. The tear-down closes all screens.
 */
package com.dorlenor.activity.oncallwash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.address.HistoricalAddressActivity;
import com.dorlenor.activity.address.SelectAddressActivity;
import com.dorlenor.activity.address.SelectCityAddressActivity;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.WheelView;
import com.dorlenor.view.pullrefresh.GridViewHeader;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WashCarActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** From the home module: a block through the district and block pickers, plate, slot and interior clean, booked. */
    @Test
    public void bookFromTheHomeModule() {
        Screens.backend().addMember("13712000001", "123456");
        SignIn.as("13712000001", "123456");
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        GridViewHeader modules = Screens.find(home.findViewById(R.id.mainFrameLayout), GridViewHeader.class);
        Screens.waitFor("modules", () -> Taps.rowPosition(modules, "上门洗车") >= 0);
        Taps.row(modules, "上门洗车");
        // The form is built through an ActivityController rather than Screens.open, so that
        // newIntent can later deliver the pickers' result to this same instance.
        ActivityController<WashCarActivity> form = Robolectric.buildActivity(WashCarActivity.class,
                Taps.nextScreen(WashCarActivity.class)).setup();
        WashCarActivity wash = form.get();
        // The prices load from the backend, and the interior clean reads ￥35.0.
        Screens.waitFor("the prices", () -> text(wash, R.id.clean_price).equals("￥35.0"));
        // The phone field is prefilled with the signed-in member's number.
        assertEquals("13712000001", text(wash, R.id.phone_num));

        // the pickers reopen this form with the block
        wash.findViewById(R.id.selectAdress).performClick();
        SelectCityAddressActivity districts = Screens.follow(SelectCityAddressActivity.class);
        ListView districtList = districts.findViewById(R.id.list_view_select);
        Screens.waitFor("the districts", () -> Screens.findText(districtList, "西湖区") != null);
        Screens.findText(districtList, "西湖区").performClick();
        ListView blocks = Screens.follow(SelectAddressActivity.class).findViewById(R.id.list_view_select);
        Screens.waitFor("the blocks", () -> Taps.rowPosition(blocks, "桂花城") >= 0);
        Taps.row(blocks, "桂花城");
        // The block picker starts the form again with the chosen block. Delivering that intent to
        // the existing form fills the address.
        form.newIntent(Taps.nextScreen(WashCarActivity.class));
        assertEquals("桂花城", text(wash, R.id.address));
        ((EditText) wash.findViewById(R.id.detail_address)).setText("8幢1单元101");

        wash.findViewById(R.id.area_choice).performClick();
        GridView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.numGridView);
        // The province keyboard is a grid. The cell for 苏 is built from the adapter and its button
        // clicked.
        provinces.getAdapter().getView(Taps.rowPosition(provinces, "苏"), null, provinces)
                .findViewById(R.id.btnClick).performClick();
        assertEquals("苏", text(wash, R.id.area_choice));
        ((EditText) wash.findViewById(R.id.car_num)).setText("b12345");

        wash.findViewById(R.id.appoint).performClick();
        View slots = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) slots.findViewById(R.id.wheelDate)).setSeletion(1);
        ((WheelView) slots.findViewById(R.id.wheelTime)).setSeletion(2);
        // With the date wheel at 1 and the time wheel at 2, the form shows the date two days after
        // today and 12:00-13:00.
        slots.findViewById(R.id.comfrim).performClick();
        // This uses the machine's date at run time, so the expected text moves with the clock.
        String day = LocalDate.now().plusDays(2).toString();
        assertEquals(day + " 12:00-13:00", text(wash, R.id.appoint_time));

        ((CheckBox) wash.findViewById(R.id.add_clean)).performClick();
        // The total with the clean is 60.00. Less the 35.0 clean, that leaves 25 for the wash, the
        // base price the other test waits for.
        Screens.waitFor("the total", () -> text(wash, R.id.price).equals("60.00"));
        wash.findViewById(R.id.btnPay).performClick();
        // Booking creates the order in the backend before the pay screen starts, so the pay intent
        // carries the new order's id.
        Intent pay = waitForNextScreen(WashOrderPayActivity.class);
        assertTrue(pay.getBooleanExtra("isOrder", false));
        JsonObject order = Screens.backend().order(pay.getIntExtra("orderId", 0));
        assertEquals("oncallwash", order.get("orderType").getAsString());
        // The lower-case plate typed earlier is stored upper-cased after the province: 苏 + B12345.
        assertEquals("苏B12345", order.get("plate").getAsString());
        assertEquals(60, order.get("price").getAsDouble(), 0);
        assertEquals("created", order.get("orderStatus").getAsString());
        assertEquals("unpaid", order.get("paymentStatus").getAsString());
    }

    /** The form's checks in turn: an address (then taken from the history), a plate, a mobile and a time. */
    @Test
    public void refusedWithoutAddressPlateMobileOrTime() {
        Screens.backend().addMember("13712000002", "123456");
        // The saved address is of the block type and appears in the history as 星耀城 3幢502.
        Screens.backend().addAddress("13712000002", AddressType.oncallAddressWithBlock.getCode(), 9, "3幢502");
        SignIn.as("13712000002", "123456");
        WashCarActivity wash = Screens.open(WashCarActivity.class);
        // With no clean added, the price shows the bare wash price, 25.0.
        Screens.waitFor("the prices", () -> text(wash, R.id.price).equals("25.0"));
        View book = wash.findViewById(R.id.btnPay);
        book.performClick();
        // The address is checked first, so an empty form fails there.
        assertEquals("请选择地址!", ShadowToast.getTextOfLatestToast());

        // btnRight opens the address history. Its result is passed back by hand because the test
        // opened that screen itself.
        wash.findViewById(R.id.btnRight).performClick();
        Intent historyIntent = Taps.nextScreen(HistoricalAddressActivity.class);
        HistoricalAddressActivity history = Screens.open(HistoricalAddressActivity.class, historyIntent);
        // The history's pull-to-refresh view is read through its field to reach the list inside.
        ListView rows = (ListView) history.pullToRefreshView.getAbsListView();
        Screens.waitFor("the history", () -> Taps.rowPosition(rows, "星耀城 3幢502") >= 0);
        Taps.row(rows, "星耀城 3幢502");
        Shadows.shadowOf(wash).receiveResult(historyIntent, Shadows.shadowOf(history).getResultCode(),
                Shadows.shadowOf(history).getResultIntent());
        // Choosing a history row fills both the block and the detail fields.
        assertEquals("星耀城", text(wash, R.id.address));
        assertEquals("3幢502", text(wash, R.id.detail_address));

        book.performClick();
        // With the address set, the empty plate is the next check to fail.
        assertEquals("无效的车牌号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) wash.findViewById(R.id.car_num)).setText("A66666");
        ((EditText) wash.findViewById(R.id.phone_num)).setText("1371200");
        // A seven-digit number fails the mobile check; the eleven-digit number set next passes it.
        book.performClick();
        assertEquals("无效的手机号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) wash.findViewById(R.id.phone_num)).setText("13712000002");
        book.performClick();
        assertEquals("请选择预约时间!", ShadowToast.getTextOfLatestToast());
        Screens.idle();
        // The time check fails last. After pending work has run, no activity has been started, so
        // none of the refused clicks booked an order.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent of the next screen started once the backend has answered, checked to be cls. */
    static Intent waitForNextScreen(Class<?> cls) {
        // A one-element array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll takes the next started activity off Robolectric's queue. A screen of another
        // class found first fails the assertion below rather than being skipped.
        Screens.waitFor(cls.getSimpleName(), () -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
