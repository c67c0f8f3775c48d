/*
 * Robolectric tests of a technician working on-call maintenance and repair orders from his order
 * detail screen. Each test seeds the backend through Orders and Screens.backend(), signs in, and
 * opens the order with openFromList, which finds the order by serial in the current list of
 * TechnicianActivity; the text helper reads any TextView by id. The flows cover start, finish and
 * offline payment; a member's Alipay payment that the technician confirms; price changes edited
 * while a product order exists; cancellation; and repair items edited before finishing. The
 * tear-down resets the PayTask flag and closes all screens.
 */
package com.dorlenor.activity.oncalltechnician;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorlenor.activity.oncalltechnician.selectmain.ModifyMaintenanceOrderActivity;
import com.dorlenor.activity.oncalltechnician.selectmain.TechnicianSelectProjectTypeActivity;

import com.alipay.sdk.app.PayTask;
import com.dorlenor.activity.product.OrderConfirmActivity;
import com.dorlenor.activity.product.ProductOrderDetailActivity;
import com.dorlenor.activity.product.ProductOrderTest;
import com.dorlenor.R;
import com.dorlenor.activity.oncallmaintain.CarManTainPayActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TechnicianOrderDetailTest {

    @After
    public void tearDown() {
        // PayTask's paid flag is set statically by onlinePaymentConfirmed, so it is cleared here
        // to keep later tests from seeing payments succeed.
        PayTask.setPaid(false);
        Screens.closeAll();
    }

    /**
     * An offered maintenance order worked through: started on arrival with the car's VIN and mileage (it becomes his),
     * finished without an exam, and the member's payment to him confirmed.
     */
    @Test
    public void startFinishAndConfirmPayment() {
        // Orders.order returns the new order's id, which is used both to find its row by serial
        // and to query the backend.
        int orderId = Orders.order("13715000011", "浙A15011", "oncallmaintain", Orders.OIL_CHANGE);
        Screens.backend().addTechnician("13915000011", "123456");
        SignIn.as("13915000011", "123456");
        TechnicianOrderDetailActivity detail = openFromList(orderId);
        assertEquals("下单成功", text(detail, R.id.order_status));
        assertEquals("398.0", text(detail, R.id.price));

        detail.findViewById(R.id.btn_start_serivce).performClick();
        // The start button opens a dialog asking for the VIN and mileage instead of starting at
        // once; the latest dialog is that one.
        Dialog vin = ShadowDialog.getLatestDialog();
        ((EditText) vin.findViewById(R.id.vin_num)).setText("lsvab2180e2012345");
        ((EditText) vin.findViewById(R.id.km_edit)).setText("21000");
        vin.findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the service", () -> "服务中".equals(text(detail, R.id.order_status)));
        // The lower-case VIN typed into the dialog comes back upper-cased, and the mileage gains
        // its label and km suffix.
        assertEquals("车架号:LSVAB2180E2012345", text(detail, R.id.car_vin));
        assertEquals("行驶里程21000km", text(detail, R.id.car_km));

        detail.findViewById(R.id.btn_finsh_serivce).performClick();
        // The car has no inspection report, so finishing first asks for confirmation with this
        // warning.
        Dialog noExam = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findText(noExam.getWindow().getDecorView(), "该车的检测报告还未生成，确认要完成服务吗"));
        noExam.findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the finish", () -> "服务完成，未付款".equals(text(detail, R.id.order_status)));
        // pay_lay becomes visible only once the order is finished but unpaid, and the offline
        // payment is confirmed from this state.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_lay).getVisibility());

        detail.findViewById(R.id.btn_offline_pay).performClick();
        // After the confirm dialog is answered, the backend records an offline payment and
        // finishes the order, and the whole bottom bar hides.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the payment", () -> "订单已完成".equals(text(detail, R.id.order_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());
        JsonObject order = Screens.backend().order(orderId);
        assertEquals("paid", order.get("paymentStatus").getAsString());
        assertEquals("offline", order.get("paymentType").getAsString());
        // The technician's phone is stored masked as his nick, keeping the first three and last
        // four digits: 13915000011 becomes 139****0011.
        assertEquals("139****0011", order.get("technicianNick").getAsString());

        TechnicianActivity technician = Screens.open(TechnicianActivity.class);
        // Index 1 of the home lists is the finished list. Once the order shows there, the user
        // centre's order count reads 1.
        ListView finished = Orders.list(technician, 1);
        Screens.waitFor("the finished order", () -> Taps.rowPosition(finished, "浙A15011") >= 0);
        technician.findViewById(R.id.user_lay).performClick();
        Screens.waitFor("the user centre", () -> "1".equals(text(technician, R.id.user_order_num)));
    }

    /**
     * The member pays his serviced order through Alipay: it is paid and still his to confirm; confirming the online
     * payment finishes it.
     */
    @Test
    public void onlinePaymentConfirmed() {
        int orderId = Orders.order("13715000014", "浙A15014", "oncallmaintain", Orders.OIL_CHANGE);
        Screens.backend().addTechnician("13915000014", "123456");
        // serviced() puts the order straight into the serviced state under this technician,
        // skipping the start and finish steps.
        Screens.backend().serviced(orderId, "13915000014");
        SignIn.as("13715000014", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarManTainPayActivity.class)
                .putExtra("orderId", orderId).putExtra("orderType", "oncallmaintain");
        CarManTainPayActivity pay = Screens.open(CarManTainPayActivity.class, intent);
        // The pay screen shows 398 with no decimal, while the technician's detail shows 398.0 for
        // the same order.
        Screens.waitFor("the order", () -> "398".equals(text(pay, R.id.price)));
        // The flag is set before the click so that the payment the pay button starts succeeds.
        PayTask.setPaid(true);
        pay.findViewById(R.id.pay).performClick();
        Screens.waitFor("the payment", () -> "paid".equals(Screens.backend().order(orderId).get("paymentStatus").getAsString()));
        // Paying online leaves the order serviced; only the technician's confirmation below moves
        // it to finished.
        assertEquals("serviced", Screens.backend().order(orderId).get("orderStatus").getAsString());

        SignIn.as("13915000014", "123456");
        // The sign-in switches to the technician, so the list opened here is his and includes the
        // paid order.
        TechnicianOrderDetailActivity detail = openFromList(orderId);
        assertEquals("服务完成，已付款", text(detail, R.id.order_status));
        detail.findViewById(R.id.btn_online_pay).performClick();
        Screens.waitFor("the confirmation", () -> "订单已完成".equals(text(detail, R.id.order_status)));
        assertEquals("finished", Screens.backend().order(orderId).get("orderStatus").getAsString());
    }

    /**
     * While a member's product order holds its promotions, he lowers a serviced order's price, then edits that change
     * into a rise: the price follows the edited change.
     */
    @Test
    public void priceChangeEditedWhileProductOrdersExist() {
        // A member places a product order first, so that a product order holding promotions exists
        // in the backend while the price changes below run.
        Screens.backend().addMember("13715000015", "123456");
        Screens.backend().addAddress("13715000015", 3, 0, "文三路15号");
        SignIn.as("13715000015", "123456");
        OrderConfirmActivity confirm = Screens.open(OrderConfirmActivity.class, ProductOrderTest.confirmIntent());
        Screens.waitFor("the order's price", () -> text(confirm, R.id.total_price).length() > 0);
        confirm.findViewById(R.id.btn_pay).performClick();
        Screens.follow(ProductOrderDetailActivity.class);
        int orderId = Orders.order("13715000016", "浙A15016", "oncallmaintain", Orders.OIL_CHANGE);
        Screens.backend().addTechnician("13915000016", "123456");
        Screens.backend().serviced(orderId, "13915000016");
        SignIn.as("13915000016", "123456");
        TechnicianOrderDetailActivity detail = openFromList(orderId);

        detail.findViewById(R.id.modify_price).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.modi_res)).setText("老客户优惠");
        ((EditText) first.findViewById(R.id.modi_price)).setText("57");
        first.findViewById(R.id.comfrim).performClick();
        // Lowering by 57 takes 398.0 to 341.0.
        Screens.waitFor("the lowered price", () -> "341.0".equals(text(detail, R.id.price)));
        detail.findViewById(R.id.modify_price).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The second dialog opens holding the earlier change's 57, so what follows edits that
        // change rather than adding another.
        assertEquals("57.0", ((EditText) second.findViewById(R.id.modi_price)).getText().toString());
        second.findViewById(R.id.modi_type).performClick();
        // The change type is picked from a popup list, and choosing 加价 turns the edited change
        // into a rise.
        Taps.row((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "加价");
        ((EditText) second.findViewById(R.id.modi_res)).setText("加装节气门清洗剂");
        ((EditText) second.findViewById(R.id.modi_price)).setText("15");
        second.findViewById(R.id.comfrim).performClick();
        // The edited change replaces the first one: 398 + 15 = 413, not 341 + 15 = 356.
        Screens.waitFor("the raised price", () -> "413.0".equals(text(detail, R.id.price)));
        assertTrue(Screens.shows(detail, "+￥15.0"));
    }

    /** He cancels an offered order that waits for service: it becomes his cancelled order. */
    @Test
    public void cancelledOrderListed() {
        int orderId = Orders.order("13715000013", "浙A15013", "oncallmaintain", Orders.OIL_CHANGE);
        Screens.backend().addTechnician("13915000013", "123456");
        SignIn.as("13915000013", "123456");
        TechnicianOrderDetailActivity detail = openFromList(orderId);
        // Cancel asks for confirmation. Answering it sets the status to cancelled by the
        // technician and hides the bottom bar.
        detail.findViewById(R.id.btn_cancle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the cancel", () -> "订单已被技师取消".equals(text(detail, R.id.order_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());

        TechnicianActivity technician = Screens.open(TechnicianActivity.class);
        ((ViewPager) technician.findViewById(R.id.view_pager)).setCurrentItem(2);
        Screens.idle();
        ListView cancelled = Orders.list(technician, 2);
        Screens.waitFor("the cancelled order", () -> Taps.rowPosition(cancelled, "浙A15013") >= 0);
        Taps.row(cancelled, "浙A15013");
        // Reopening the order from the cancelled list shows the same cancelled status in a fresh
        // detail screen.
        TechnicianOrderDetailActivity again = Screens.follow(TechnicianOrderDetailActivity.class);
        Screens.waitFor("its detail", () -> "订单已被技师取消".equals(text(again, R.id.order_status)));
    }

    /**
     * A repair order's items are confirmed on site before it can be finished: finishing sends him to edit the order,
     * where he adds a catalogue item and a custom one; the price follows and the service then finishes.
     */
    @Test
    public void repairItemsEditedBeforeFinish() {
        // A repair order starts with no items, given as the JSON text [].
        int orderId = Orders.order("13715000012", "浙A15012", "oncallrepair", "[]");
        Screens.backend().addTechnician("13915000012", "123456");
        SignIn.as("13915000012", "123456");
        TechnicianOrderDetailActivity detail = openFromList(orderId);
        detail.findViewById(R.id.btn_start_serivce).performClick();
        Dialog vin = ShadowDialog.getLatestDialog();
        ((EditText) vin.findViewById(R.id.vin_num)).setText("LSVAB2180E2012346");
        ((EditText) vin.findViewById(R.id.km_edit)).setText("30500");
        vin.findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the service", () -> "服务中".equals(text(detail, R.id.order_status)));

        detail.findViewById(R.id.btn_finsh_serivce).performClick();
        // This first dialog is the no-report warning. Confirming it brings up a second dialog
        // about unconfirmed part prices.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        Dialog unconfirmed = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findText(unconfirmed.getWindow().getDecorView(), "订单中有配件价格未确定，请先确定价格"));
        unconfirmed.findViewById(R.id.comfrim).performClick();
        // Confirming sends him to the order editor. The test takes that intent and opens the
        // screen itself.
        Intent editIntent = Taps.nextScreen(ModifyMaintenanceOrderActivity.class);
        ModifyMaintenanceOrderActivity edit = Screens.open(ModifyMaintenanceOrderActivity.class, editIntent);
        Screens.waitFor("the order", () -> Screens.shows(edit, "大众 朗逸 2016款 1.6L 自动舒适版"));

        edit.findViewById(R.id.add_layout).performClick();
        Intent selectIntent = Taps.nextScreen(TechnicianSelectProjectTypeActivity.class);
        TechnicianSelectProjectTypeActivity select = Screens.open(TechnicianSelectProjectTypeActivity.class, selectIntent);
        ExpandableListView categories = (ExpandableListView) select.findViewById(R.id.expandable_listView);
        // The test waits until the catalogue has loaded both categories before a child row is
        // built.
        Screens.waitFor("the items", () -> categories.getExpandableListAdapter() != null
                && categories.getExpandableListAdapter().getGroupCount() == 2);
        // 更换空气滤芯 (20 labour + 45 part), the second item of the first category
        categories.getExpandableListAdapter().getChildView(0, 1, false, null, categories)
                .findViewById(R.id.detail_project_layout).performClick();
        // The child view is built straight from the adapter with a null convert view and its
        // layout clicked, which selects the item without scrolling the list. btnRight then ends
        // the selector with its result.
        select.findViewById(R.id.btnRight).performClick();
        // The test opened both screens itself, so the selector's result is handed to the editor by
        // hand.
        Shadows.shadowOf(edit).receiveResult(selectIntent, Shadows.shadowOf(select).getResultCode(),
                Shadows.shadowOf(select).getResultIntent());
        edit.findViewById(R.id.custom_add).performClick();
        // custom_add inserts a custom row into custom_lay, and the first child is that new row.
        View custom = ((ViewGroup) edit.findViewById(R.id.custom_lay)).getChildAt(0);
        ((EditText) custom.findViewById(R.id.custom_name)).setText("更换雨刮片");
        ((EditText) custom.findViewById(R.id.custom_price)).setText("35");
        // The total is 20 labour + 45 part for the air filter plus 35 for the wipers, giving
        // 100.00.
        assertEquals("100.00", text(edit, R.id.count_price));
        edit.findViewById(R.id.btn_order_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        // The editor finishes once the backend accepts the edit. Its result code then goes to the
        // detail screen, which reloads the order.
        Screens.waitFor("the edit", edit::isFinishing);
        Shadows.shadowOf(detail).receiveResult(editIntent, Shadows.shadowOf(edit).getResultCode(), null);
        // The price becomes 100.0, replacing the empty order's price, and both items now appear.
        Screens.waitFor("the new price", () -> "100.0".equals(text(detail, R.id.price)));
        assertTrue(Screens.shows(detail, "更换空气滤芯"));
        assertTrue(Screens.shows(detail, "更换雨刮片"));

        detail.findViewById(R.id.btn_finsh_serivce).performClick();
        // No part price is unconfirmed now, so finishing takes only the no-report confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the finish", () -> "服务完成，未付款".equals(text(detail, R.id.order_status)));
        // The backend's stored price matches the edited total within 0.001.
        assertEquals(100.0, Screens.backend().order(orderId).get("price").getAsDouble(), 0.001);
    }

    /** Opens the technician's home and taps the order's row in the current list. */
    static TechnicianOrderDetailActivity openFromList(int orderId) {
        // Each call opens a new home screen, and index 0 is the current-order list.
        TechnicianActivity technician = Screens.open(TechnicianActivity.class);
        ListView current = Orders.list(technician, 0);
        // Rows show the serial after 订单编号 and a space, and the detail shows it after 订单编号: with a
        // colon. Both come from Orders.serial.
        String row = "订单编号 " + Orders.serial(orderId);
        Screens.waitFor("the order", () -> Taps.rowPosition(current, row) >= 0);
        Taps.row(current, row);
        TechnicianOrderDetailActivity detail = Screens.follow(TechnicianOrderDetailActivity.class);
        // Waiting for the serial confirms the detail has loaded this order and not just opened.
        Screens.waitFor("the detail", () -> Screens.shows(detail, "订单编号: " + Orders.serial(orderId)));
        return detail;
    }

    /**
     * Reads a TextView's text by id; tests in the other files of this package use it too. A
     * missing id gives a NullPointerException, and a view that isn't a TextView gives a
     * ClassCastException.
     */
    static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
