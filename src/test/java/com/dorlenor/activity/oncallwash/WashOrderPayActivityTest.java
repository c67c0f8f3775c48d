/*
 * Drives the wash order's pay screen through choosing a red packet, an unpaid Alipay answer, and a
 * paid one, and checks the leave dialog that offers to order again. Each test seeds a member and a
 * wash booking in the backend, signs in, and opens the pay screen the way the booking form does
 * once the order is made (see open). Results from the red packet chooser are handed back by hand.
 * After each step the stored order is read from the backend to confirm what paying held.
 */
package com.dorlenor.activity.oncallwash;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dorlenor.R;
import com.dorlenor.activity.product.PaySuccessActivity;
import com.dorlenor.activity.redpacket.RedPacketUseActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorlenor.activity.oncallwash.WashCarActivityTest.text;
import static com.dorlenor.activity.oncallwash.WashCarActivityTest.waitForNextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WashOrderPayActivityTest {

    @After
    public void tearDown() {
        // Resets Alipay to answer unpaid, so a test that switched it to paid leaves nothing behind
        // for the next one.
        PayTask.setPaid(false);
        Screens.closeAll();
    }

    /**
     * The largest red packet whose scope covers a wash comes preselected (the maintenance one is not offered); the
     * one chosen instead is what paying holds, unpaid and then paid.
     */
    @Test
    public void payWithTheChosenRedPacket() {
        Screens.backend().addMember("13712000003", "123456");
        Screens.backend().giftBonuses("13712000003");
        SignIn.as("13712000003", "123456");
        int orderId = Screens.backend().bookWash("13712000003", 5, "8幢1单元101", "浙B12345", true, false);
        WashOrderPayActivity pay = open(orderId);
        // The preselected red packet is the largest usable one: 60.0 total minus 10 gives the 50.0
        // waited for here.
        Screens.waitFor("the red packet", () -> text(pay, R.id.price).equals("实付￥50.0"));
        assertEquals("浙B12345", text(pay, R.id.car_num));
        assertEquals("桂花城 8幢1单元101", text(pay, R.id.address));
        assertEquals("￥60.0", text(pay, R.id.total_price));
        // The red packet shows without decimals ("-￥10") while the totals keep one decimal.
        assertEquals("-￥10", text(pay, R.id.lucky_money_price));

        pay.findViewById(R.id.lucky_money_layout).performClick();
        Intent choose = Taps.nextScreen(RedPacketUseActivity.class);
        assertEquals(orderId, choose.getIntExtra("orderId", 0));
        RedPacketUseActivity use = Screens.open(RedPacketUseActivity.class, choose);
        ListView list = Screens.find(use.findViewById(R.id.pulltorefreshView), ListView.class);
        Screens.waitFor("the usable red packets", () -> Taps.rowPosition(list, "洗车红包") >= 0);
        // A row position of -1 means no row carries that title, so the maintenance red packet is
        // left out for a wash order.
        assertEquals(-1, Taps.rowPosition(list, "保养红包"));
        Taps.row(list, "洗车红包");
        use.findViewById(R.id.red_packet_used).performClick();
        // The chooser's result is not delivered to the pay screen on its own, so its result code
        // and intent are passed to it explicitly.
        Shadows.shadowOf(pay).receiveResult(choose, Shadows.shadowOf(use).getResultCode(),
                Shadows.shadowOf(use).getResultIntent());
        // With the wash red packet chosen in place of the largest one, the payable amount becomes
        // 60.0 minus 5 = 55.0.
        assertEquals("实付￥55.0", text(pay, R.id.price));

        // Alipay answers unpaid: the order holds the chosen red packet and stays to be paid
        pay.findViewById(R.id.pay).performClick();
        Screens.waitFor("Alipay's answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = Screens.backend().order(orderId);
        assertEquals("unpaid", order.get("paymentStatus").getAsString());
        // The held price is stored even though the payment failed, so the chosen red packet is
        // already applied to the order (55, not 60).
        assertEquals(55, order.get("price").getAsDouble(), 0);

        PayTask.setPaid(true);
        // The second tap waits until the button is enabled again after the first answer.
        Screens.waitFor("the pay button", pay.payButton::isEnabled);
        pay.findViewById(R.id.pay).performClick();
        Intent paid = waitForNextScreen(PaySuccessActivity.class);
        assertTrue(paid.getBooleanExtra("isWash", false));
        assertEquals(orderId, paid.getIntExtra("orderId", 0));
        order = Screens.backend().order(orderId);
        assertEquals("paid", order.get("paymentStatus").getAsString());
        assertEquals("unshipped", order.get("orderStatus").getAsString());
        // A paid wash order moves to unshipped and keeps the 55 the red packet left, so paying
        // does not recompute the price.
        assertEquals(55, order.get("price").getAsDouble(), 0);
    }

    /** Leaving a new order asks to pay it or order again; ordering again fills the form from that order, not the last one. */
    @Test
    public void leavingANewOrderOffersToOrderAgain() {
        Screens.backend().addMember("13712000004", "123456");
        SignIn.as("13712000004", "123456");
        // Two orders are booked, and this first one is the one opened; the second, later booking
        // is what proves that ordering again follows the shown order and not the latest one.
        int orderId = Screens.backend().bookWash("13712000004", 9, "3幢502", "浙A66666", false, false);
        Screens.backend().bookWash("13712000004", 5, "8幢1单元101", "浙B12345", false, false);
        WashOrderPayActivity pay = open(orderId);
        // Without the clean add-on and with no red packets gifted, the amount reads "实付￥25" with
        // no decimal.
        Screens.waitFor("the order", () -> text(pay, R.id.price).equals("实付￥25"));
        pay.onBackPressed();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(dialog, "您的订单已经生成"));
        Screens.findText(dialog, "重新下单").performClick();
        // Ordering again from the dialog finishes the pay screen as well as starting the form.
        assertTrue(pay.isFinishing());

        WashCarActivity wash = Screens.open(WashCarActivity.class, Taps.nextScreen(WashCarActivity.class));
        Screens.waitFor("that order's wash", () -> text(wash, R.id.address).equals("星耀城"));
        assertEquals("3幢502", text(wash, R.id.detail_address));
        // The province part of the plate lands in its own field, and the rest goes in car_num.
        assertEquals("浙", text(wash, R.id.area_choice));
        assertEquals("A66666", text(wash, R.id.car_num));
    }

    /** As the booking form opens it once the order is made. */
    private static WashOrderPayActivity open(int orderId) {
        // The isOrder flag marks that the screen was opened just after the order was made, which
        // is the case where leaving shows the order-again dialog.
        return Screens.open(WashOrderPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WashOrderPayActivity.class).putExtra("orderId", orderId).putExtra("isOrder", true));
    }
}
