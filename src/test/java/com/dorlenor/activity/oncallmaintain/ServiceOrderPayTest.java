/*
 * Covers the member side of paying for an on-call maintenance order that the backend already marks
 * as serviced by a technician. One test opens the order from the member's order list and waits for
 * the payment screen to apply a red packet. It then pays with the Alipay task set to succeed and
 * checks the share dialog and the stored payment, before submitting an evaluation that leads to
 * the order detail. The other test opens the payment screen directly and toggles between the two
 * exclusive payment choices. It then pays at the store, which leaves the order unpaid with an
 * offline payment type.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.dorlenor.R;
import com.dorlenor.activity.OrdersGroupActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dorlenor.activity.oncallmaintain.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying an order a technician has served, then evaluating it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderPayTest {

    /**
     * Resets the payment flag so that a test which paid cannot make the next test's Alipay call
     * succeed.
     */
    @After
    public void tearDown() {
        PayTask.setPaid(false);
        Screens.closeAll();
    }

    /**
     * From the member's service orders: the largest red packet comes off, Alipay pays, the red packets to share show,
     * and the evaluation leads to the order's detail.
     */
    @Test
    public void payWithAlipayAndEvaluate() {
        MaintenanceOrderTest.member("13713000021", "浙A13021");
        // Gives the member red packets before booking, so the payment screen has a packet to
        // apply.
        Screens.backend().giftBonuses("13713000021");
        int orderId = Screens.backend().bookMaintenance("13713000021", 0);
        // Marking the order serviced with a technician's mobile is what makes it ready to pay.
        Screens.backend().serviced(orderId, "13900000000");
        OrdersGroupActivity orders = Screens.open(OrdersGroupActivity.class);
        ListView list = Screens.find(orders.findViewById(R.id.pager), ListView.class);
        Screens.waitFor("the order", () -> Taps.rowPosition(list, "路安达上门保养") >= 0);
        // Cleared before the row tap, so that nextScreen sees only the payment screen.
        OrderScreens.clearStarted();
        Taps.row(list, "路安达上门保养");
        CarManTainPayActivity pay = Screens.open(CarManTainPayActivity.class, Taps.nextScreen(CarManTainPayActivity.class));
        // The red packet is applied after the screen loads; waiting for -￥20 ensures the price
        // below is read after the deduction.
        Screens.waitFor("the red packet", () -> text(pay, R.id.lucky_money_price).equals("-￥20"));
        // This is the amount left to pay after the packet; the backend price checked below must
        // match it.
        assertEquals("443", text(pay, R.id.price));

        // Makes the Alipay task report success, so the pay button leads on to the success screen.
        PayTask.setPaid(true);
        OrderScreens.clearStarted();
        pay.findViewById(R.id.pay).performClick();
        CarMainTainOrderSuccessActivity success = Screens.follow(CarMainTainOrderSuccessActivity.class);
        assertEquals("支付成功", text(success, R.id.success_hit));
        // The share dialog opens some time after the success screen does, so the test polls for
        // it.
        Screens.waitFor("the red packets to share", () -> success.loadingDialog.isShowing());
        assertTrue(Screens.findText(success.loadingDialog.getWindow().getDecorView(), "您本次获得10个红包") != null);
        JsonObject paid = Screens.backend().order(orderId);
        // Only the payment status changes; the order status stays serviced, as the next check
        // shows.
        assertEquals("paid", paid.get("paymentStatus").getAsString());
        // the technician confirms the payment to finish it
        assertEquals("serviced", paid.get("orderStatus").getAsString());
        // A delta of 0 demands the exact stored price.
        assertEquals(443, paid.get("price").getAsDouble(), 0);

        // Closes the share dialog before the success screen's own evaluate button is used.
        success.loadingDialog.findViewById(R.id.close).performClick();
        success.findViewById(R.id.btn_evaluate).performClick();
        OrderEvaluateActivity evaluate = Screens.open(OrderEvaluateActivity.class, Taps.nextScreen(OrderEvaluateActivity.class));
        assertEquals("评价订单", evaluate.titleView.getText().toString());
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        // The explanation label follows the rating, so four stars give this word.
        assertEquals("好", text(evaluate, R.id.explain_txt));
        ((EditText) evaluate.findViewById(R.id.hint_msg)).setText("师傅很专业");
        // Cleared so that the next screen followed is the detail the evaluation opens.
        OrderScreens.clearStarted();
        evaluate.findViewById(R.id.btn_evaluate).performClick();
        CarMainTainOrderDetailActivity detail = Screens.follow(CarMainTainOrderDetailActivity.class);
        JsonObject order = Screens.backend().orderData(orderId);
        assertEquals(4, order.get("star").getAsInt());
        assertEquals("师傅很专业", order.get("comment").getAsString());
        // The detail's technician name arrives after the screen opens, so the test polls for it.
        Screens.waitFor("the detail", () -> text(detail, R.id.technician_name).equals("李师傅"));
    }

    /** Paying at the store, after Alipay was chosen again and left: the order waits for the money there. */
    @Test
    public void payAtTheStore() {
        MaintenanceOrderTest.member("13713000022", "浙A13022");
        int orderId = Screens.backend().bookMaintenance("13713000022", 2);
        Screens.backend().serviced(orderId, "13900000000");
        // Opens the payment screen directly with the two extras it reads: the order id and the
        // order type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarManTainPayActivity.class)
                .putExtra("orderId", orderId).putExtra("orderType", "oncallmaintain");
        CarManTainPayActivity pay = Screens.open(CarManTainPayActivity.class, intent);
        Screens.waitFor("the order", () -> text(pay, R.id.store_name).equals("西溪汽修快保店"));
        CheckBox alipay = pay.findViewById(R.id.choice_alipay_check);
        CheckBox arrive = pay.findViewById(R.id.choice_arrive);
        pay.findViewById(R.id.choice_arrive_layout).performClick();
        // The choices are exclusive: tapping one layout checks its box and clears the other, and
        // the next tap checks the reverse.
        assertTrue(arrive.isChecked() && !alipay.isChecked());
        pay.findViewById(R.id.alipay_play_layout).performClick();
        assertTrue(alipay.isChecked() && !arrive.isChecked());

        // Switches back to paying at the store, after Alipay was chosen and then left, before
        // paying.
        pay.findViewById(R.id.choice_arrive_layout).performClick();
        OrderScreens.clearStarted();
        pay.findViewById(R.id.pay).performClick();
        CarMainTainOrderDetailActivity detail = Screens.follow(CarMainTainOrderDetailActivity.class);
        assertEquals("请到店或向技师付款", ShadowToast.getTextOfLatestToast());
        assertEquals(orderId, detail.getIntent().getIntExtra("orderId", 0));
        JsonObject order = Screens.backend().order(orderId);
        // Paying at the store records an offline payment type and leaves the status unpaid,
        // because the money is taken there.
        assertEquals("offline", order.get("paymentType").getAsString());
        assertEquals("unpaid", order.get("paymentStatus").getAsString());
        // The payment screen finishes once the detail screen has been started.
        assertTrue(pay.isFinishing());
    }
}
