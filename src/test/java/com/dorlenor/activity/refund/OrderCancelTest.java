/*
 * Checks cancelling orders through the reasons screen: a maintenance order from its detail screen,
 * and a product order sent straight to the reasons screen. The maintenance test runs under a
 * Persian default locale and checks the backend's stored status and reason, then the success
 * screen's way back to the detail. The locale is captured when the test instance is created and
 * restored in tearDown, so later tests run under the original one.
 */
package com.dorlenor.activity.refund;

import android.content.Intent;
import android.widget.EditText;

import com.dorlenor.R;
import com.dorlenor.activity.oncallmaintain.CarMainTainOrderDetailActivity;
import com.dorlenor.activity.oncallmaintain.OrderScreens;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.dorlenor.activity.oncallmaintain.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderCancelTest {

    /**
     * Captured when the instance is created, before the test changes it, so tearDown can put it
     * back.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void tearDown() {
        // Restoring the locale first keeps later tests in the same JVM from running under Persian.
        Locale.setDefault(defaultLocale);
        Screens.closeAll();
    }

    /**
     * From a booked order's detail, on a phone set to Persian: another reason must be written; the cancelled
     * order's detail opens again.
     */
    @Test
    public void cancelWithAReason() {
        // ids in the request paths must still be written with ASCII digits
        Locale.setDefault(new Locale("fa", "IR"));
        Screens.backend().addMember("13713000031", "123456");
        Screens.backend().addCar("13713000031", "浙A13031", 101, 10102, "2016-05-01", 12000);
        // Booked for the car added above, so the detail can load this order's address.
        int orderId = Screens.backend().bookMaintenance("13713000031", 0);
        SignIn.as("13713000031", "123456");
        CarMainTainOrderDetailActivity detail = Screens.open(CarMainTainOrderDetailActivity.class, detailIntent(orderId));
        Screens.waitFor("the order", () -> text(detail, R.id.address).equals("浙江省杭州市西湖区文三路477号"));
        detail.findViewById(R.id.btn_cacel_order).performClick();
        OrderCancelDescribeActivity reasons = Screens.open(OrderCancelDescribeActivity.class,
                Taps.nextScreen(OrderCancelDescribeActivity.class));
        // The reasons listed for a maintenance order differ from a product order's; compare the
        // product test below.
        assertEquals("计划有变", text(reasons, R.id.radio1));

        reasons.findViewById(R.id.radio4).performClick();
        reasons.findViewById(R.id.btn_confirm_cacel).performClick();
        // The fourth reason needs written text, and confirming without it only shows a toast.
        assertEquals("请填写取消原因!", ShadowToast.getTextOfLatestToast());
        ((EditText) reasons.findViewById(R.id.input_cacel_reason)).setText("临时出差");
        // Cleared right before the confirm tap, so the screen followed next is the one that tap
        // starts.
        OrderScreens.clearStarted();
        reasons.findViewById(R.id.btn_confirm_cacel).performClick();
        OrderCacelSuccess done = Screens.follow(OrderCacelSuccess.class);
        // The loading dialog has closed by the time the success screen is followed.
        assertFalse(reasons.loadingDialog.isShowing());
        assertEquals("订单已取消", text(done, R.id.success_txt));
        assertEquals("canceled", Screens.backend().orderData(orderId).get("orderStatus").getAsString());
        assertEquals("临时出差", Screens.backend().orderData(orderId).get("cancelReason").getAsString());

        done.findViewById(R.id.btn_finished).performClick();
        // Finishing goes back to the cancelled order's own detail, carrying the same order id, and
        // closes the success screen.
        assertEquals(orderId, Taps.nextScreen(CarMainTainOrderDetailActivity.class).getIntExtra("orderId", 0));
        assertTrue(done.isFinishing());
    }

    /** A product order's cancel is sent too: its reply closes the loading dialog. */
    @Test
    public void productCancelClosesTheLoadingDialog() {
        Screens.backend().addMember("13713000032", "123456");
        SignIn.as("13713000032", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCancelDescribeActivity.class)
                .putExtra("orderType", "product").putExtra("orderId", 1);
        OrderCancelDescribeActivity reasons = Screens.open(OrderCancelDescribeActivity.class, intent);
        // For a product order the first reason differs from a maintenance order's, which shows
        // that orderType selects the reason list.
        assertEquals("多买了", text(reasons, R.id.radio1));
        reasons.findViewById(R.id.btn_confirm_cacel).performClick();
        // Confirming with the first reason sends the cancel at once, so the loading dialog is
        // showing before any reply arrives.
        assertTrue(reasons.loadingDialog.isShowing());
        Screens.waitFor("the reply", () -> !reasons.loadingDialog.isShowing());
    }

    static Intent detailIntent(int orderId) {
        // The detail screen takes the order id together with the "oncallmaintain" order type.
        return new Intent(RuntimeEnvironment.getApplication(), CarMainTainOrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("orderType", "oncallmaintain");
    }
}
