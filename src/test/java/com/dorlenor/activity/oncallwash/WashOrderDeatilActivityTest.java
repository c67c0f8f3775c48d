/*
 * Checks that a paid wash order's detail screen shows what the backend stores, and that "order
 * again" rebuilds the booking form from that order. The backend is seeded and the member signed in
 * before any screen opens, because both screens load the order by the id passed in the intent. The
 * detail's values are then checked against what the form shows after the tap: the plate loses its
 * province prefix, and the price gains a second decimal.
 */
package com.dorlenor.activity.oncallwash;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static com.dorlenor.activity.oncallwash.WashCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WashOrderDeatilActivityTest {

    @After
    public void tearDown() {
        // Closing every screen after each test keeps screens from one test out of the next test's
        // lookups of started screens.
        Screens.closeAll();
    }

    /** A paid wash: its detail with the red packets to share, and "order again" filling the form from it. */
    @Test
    public void detailThenOrderAgain() {
        Screens.backend().addMember("13712000005", "123456");
        SignIn.as("13712000005", "123456");
        // Booked for this member with the clean add-on and as paid, which is why the clean row
        // reads yes and the share icon is visible below.
        int orderId = Screens.backend().bookWash("13712000005", 5, "8幢1单元101", "浙B12345", true, true);
        // as the order list opens it
        WashOrderDeatilActivity detail = Screens.open(WashOrderDeatilActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WashOrderDeatilActivity.class).putExtra("orderId", orderId));
        // The detail loads asynchronously, so nothing is asserted until the plate has arrived.
        Screens.waitFor("the order", () -> text(detail, R.id.car_num).equals("浙B12345"));
        assertEquals("桂花城 8幢1单元101", text(detail, R.id.address));
        // The booking falls on the next day's 10:00-11:00 slot, so the expected text is built from
        // today's date rather than fixed.
        assertEquals(LocalDate.now().plusDays(1) + " 10:00-11:00", text(detail, R.id.time));
        assertEquals("是", text(detail, R.id.clean));
        assertEquals("￥60.0", text(detail, R.id.total_price));
        // The serial number is generated by the backend, so it is read back from the stored order
        // instead of being hard-coded.
        assertEquals(Screens.backend().order(orderId).get("orderSerNum").getAsString(), text(detail, R.id.number));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lucky_money_icon).getVisibility());

        detail.findViewById(R.id.order_again).performClick();
        // Only the started intent is taken here; the form is opened from it explicitly on the next
        // line, so the order id it carries can be checked first.
        Intent again = Taps.nextScreen(WashCarActivity.class);
        assertEquals(orderId, again.getIntExtra("orderId", 0));
        WashCarActivity wash = Screens.open(WashCarActivity.class, again);
        Screens.waitFor("the order's place", () -> text(wash, R.id.address).equals("桂花城"));
        assertEquals("8幢1单元101", text(wash, R.id.detail_address));
        // The form splits the plate: "浙B12345" on the detail becomes "B12345" here, with the
        // province held apart.
        assertEquals("B12345", text(wash, R.id.car_num));
        assertTrue(((CheckBox) wash.findViewById(R.id.add_clean)).isChecked());
        // The form prices with two decimals ("60.00") where the detail showed "￥60.0", and the
        // total only settles once the clean add-on is applied.
        Screens.waitFor("the total", () -> text(wash, R.id.price).equals("60.00"));
    }
}
