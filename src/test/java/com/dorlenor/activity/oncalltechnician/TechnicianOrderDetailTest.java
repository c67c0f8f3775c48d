package com.dorlenor.activity.oncalltechnician;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TechnicianOrderDetailTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * An offered maintenance order worked through: started on arrival with the car's VIN and mileage (it becomes his),
     * finished without an exam, and the member's payment to him confirmed.
     */
    @Test
    public void startFinishAndConfirmPayment() {
        int orderId = Orders.order("13715000011", "浙A15011", "oncallmaintain", Orders.OIL_CHANGE);
        Screens.backend().addTechnician("13915000011", "123456");
        SignIn.as("13915000011", "123456");
        TechnicianOrderDetailActivity detail = openFromList(orderId);
        assertEquals("下单成功", text(detail, R.id.order_status));
        assertEquals("398.0", text(detail, R.id.price));

        detail.findViewById(R.id.btn_start_serivce).performClick();
        Dialog vin = ShadowDialog.getLatestDialog();
        ((EditText) vin.findViewById(R.id.vin_num)).setText("lsvab2180e2012345");
        ((EditText) vin.findViewById(R.id.km_edit)).setText("21000");
        vin.findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the service", () -> "服务中".equals(text(detail, R.id.order_status)));
        assertEquals("车架号:LSVAB2180E2012345", text(detail, R.id.car_vin));
        assertEquals("行驶里程21000km", text(detail, R.id.car_km));

        detail.findViewById(R.id.btn_finsh_serivce).performClick();
        Dialog noExam = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findText(noExam.getWindow().getDecorView(), "该车的检测报告还未生成，确认要完成服务吗"));
        noExam.findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the finish", () -> "服务完成，未付款".equals(text(detail, R.id.order_status)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_lay).getVisibility());

        detail.findViewById(R.id.btn_offline_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the payment", () -> "订单已完成".equals(text(detail, R.id.order_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());
        JsonObject order = Screens.backend().order(orderId);
        assertEquals("paid", order.get("paymentStatus").getAsString());
        assertEquals("offline", order.get("paymentType").getAsString());
        assertEquals("13915000011".substring(0, 3) + "****" + "0011", order.get("technicianNick").getAsString());
    }

    /** Opens the technician's home and taps the order's row in the current list. */
    static TechnicianOrderDetailActivity openFromList(int orderId) {
        TechnicianActivity technician = Screens.open(TechnicianActivity.class);
        ListView current = Orders.list(technician, 0);
        String row = "订单编号 " + Orders.serial(orderId);
        Screens.waitFor("the order", () -> Taps.rowPosition(current, row) >= 0);
        Taps.row(current, row);
        TechnicianOrderDetailActivity detail = Screens.follow(TechnicianOrderDetailActivity.class);
        Screens.waitFor("the detail", () -> Screens.shows(detail, "订单编号: " + Orders.serial(orderId)));
        return detail;
    }

    static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
