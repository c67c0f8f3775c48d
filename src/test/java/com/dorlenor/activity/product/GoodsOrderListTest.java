/*
 * Checks the goods tab of the member's orders: product and voucher orders are listed newest first,
 * each opens its own detail, and cancelling there frees any red packet the order held. A product
 * order and then a voucher order are made through their confirm screens; the product order's
 * unpaid payment attempt holds a red packet, which the backend's bonus count shows. The tab is
 * then read through its fragment's list, and each cancel goes through the shared cancel helper.
 * The backend's stored order and member info are checked after each action.
 */
package com.dorlenor.activity.product;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.OrdersGroupActivity;
import com.dorlenor.activity.virtualproduct.VirtConfirmOrderActivity;
import com.dorlenor.activity.virtualproduct.VirtualProOrderDetailActivity;
import com.dorlenor.fragment.OrderListFragment;
import com.dorlenor.gateway.bean.ProductSkuDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsOrderListTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * The member's product and voucher orders, newest first, in the goods tab of my orders; each opens its detail,
     * where the red packet it holds since paying was started is off the price shown, as Alipay is asked to charge,
     * and where it is cancelled (a red packet held for it is free again).
     */
    @Test
    public void goodsOrdersAreListedAndCancelled() {
        Screens.backend().addMember("13714000005", "123456");
        Screens.backend().giftBonuses("13714000005");
        Screens.backend().addAddress("13714000005", 3, 0, "文三路5号");
        SignIn.as("13714000005", "123456");
        // The confirm screen is opened from the same intent ProductOrderTest uses: one air
        // purifier sku priced 199.0.
        OrderConfirmActivity confirm = Screens.open(OrderConfirmActivity.class, ProductOrderTest.confirmIntent());
        Screens.waitFor("the order's price", () -> ProductOrderTest.text(confirm, R.id.total_price).length() > 0);
        confirm.findViewById(R.id.btn_pay).performClick();
        ProductOrderDetailActivity made = Screens.follow(ProductOrderDetailActivity.class);
        int productOrder = made.orderId;
        // paying (Alipay answers unpaid) holds the red packet chosen for the order
        Screens.waitFor("the red packet", () -> ProductOrderTest.text(made, R.id.lucky_money_price).startsWith("-"));
        made.findViewById(R.id.pay).performClick();
        Screens.waitFor("Alipay's answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // Three red packets are gifted, and the payment attempt holds one even though it was
        // answered unpaid, so two remain usable.
        assertEquals(2, Screens.backend().memberInfo("13714000005").get("totalBonuses").getAsInt());
        Intent voucher = new Intent(RuntimeEnvironment.getApplication(), VirtConfirmOrderActivity.class)
                .putExtra("type", new Gson().fromJson("{\"id\":1211,\"properties\":\"半年有效\",\"quantity\":300,\"salePrice\":199.0}", ProductSkuDTO.class))
                .putExtra("nums", 1).putExtra("title", "精致洗车 10次卡").putExtra("pId", 12).putExtra("proType", "voucher");
        VirtConfirmOrderActivity voucherConfirm = Screens.open(VirtConfirmOrderActivity.class, voucher);
        Screens.waitFor("the order's price", () -> ProductOrderTest.text(voucherConfirm, R.id.total_price).length() > 0);
        ((EditText) voucherConfirm.findViewById(R.id.address_name)).setText("李四");
        voucherConfirm.findViewById(R.id.btn_pay).performClick();
        Screens.follow(VirtualProOrderDetailActivity.class);
        // Closing every screen before opening the orders screen leaves it as the only one, so the
        // follows below can only pick screens started from its list.
        Screens.closeAll();

        OrdersGroupActivity orders = Screens.open(OrdersGroupActivity.class);
        ((View) Screens.findText(orders.findViewById(R.id.tabHost), "商品订单").getParent()).performClick();
        // Lets the tab switch run before the goods tab's fragment view is read.
        Screens.idle();
        ListView list = Screens.find(goodsTab(orders).getView(), ListView.class);
        // Exactly the two orders made above; the voucher order, made last, is at row 0 and the
        // product order is at row 1.
        Screens.waitFor("my goods orders", () -> list.getCount() == 2);
        assertEquals(0, Taps.rowPosition(list, "精致洗车 10次卡"));
        assertEquals(1, Taps.rowPosition(list, "车载空气净化器 负离子除甲醛"));

        Taps.row(list, "车载空气净化器 负离子除甲醛");
        ProductOrderDetailActivity product = Screens.follow(ProductOrderDetailActivity.class);
        Screens.waitFor("the red packet", () -> ProductOrderTest.text(product, R.id.lucky_money_price).startsWith("-"));
        assertEquals("-￥10", ProductOrderTest.text(product, R.id.lucky_money_price));
        // 199.0 minus the held 10 gives 189.0, the amount Alipay is asked for.
        assertEquals("实付￥189.0", ProductOrderTest.text(product, R.id.price));
        cancel(product);
        // A cancelled order hides the pay bar, and this is what the test waits on before reading
        // the backend.
        Screens.waitFor("the cancelled order", () -> product.findViewById(R.id.pay_sub_layout).getVisibility() == View.GONE);
        assertEquals("canceled", Screens.backend().order(productOrder).get("orderStatus").getAsString());
        // the red packet it held can be used again
        assertEquals(3, Screens.backend().memberInfo("13714000005").get("totalBonuses").getAsInt());

        // The voucher order's red packet is not held yet, so paying once (answered unpaid) holds
        // it; the order is then opened afresh from the list to check what it shows.
        Taps.row(list, "精致洗车 10次卡");
        VirtualProOrderDetailActivity toPay = Screens.follow(VirtualProOrderDetailActivity.class);
        Screens.waitFor("the red packet", () -> ProductOrderTest.text(toPay, R.id.lucky_money_price).startsWith("-"));
        toPay.findViewById(R.id.pay).performClick();
        Screens.waitFor("Alipay's answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The voucher's 199.0 minus the 10 red packet is stored as the order's price.
        assertEquals(189, Screens.backend().order(toPay.getIntent().getIntExtra("orderId", 0)).get("price").getAsDouble(), 0);
        Taps.row(list, "精致洗车 10次卡");
        VirtualProOrderDetailActivity voucherOrder = Screens.follow(VirtualProOrderDetailActivity.class);
        Screens.waitFor("the red packet", () -> ProductOrderTest.text(voucherOrder, R.id.lucky_money_price).startsWith("-"));
        assertEquals("-￥10", ProductOrderTest.text(voucherOrder, R.id.lucky_money_price));
        assertEquals("实付￥189.0", ProductOrderTest.text(voucherOrder, R.id.price));
        cancel(voucherOrder);
        Screens.waitFor("the cancelled order", () -> voucherOrder.findViewById(R.id.pay_sub_layout).getVisibility() == View.GONE);
        assertEquals("canceled", Screens.backend().order(voucherOrder.getIntent().getIntExtra("orderId", 0)).get("orderStatus").getAsString());
    }

    /** Waits for the order to load, then cancels it and confirms. */
    private static void cancel(android.app.Activity detail) {
        // The cancel button is only tapped once the order number has loaded, so the cancel applies
        // to a loaded order.
        Screens.waitFor("the order", () -> ProductOrderTest.text(detail, R.id.order_num).length() > 0);
        detail.findViewById(R.id.btn_cancle).performClick();
        // Cancelling asks for confirmation in a dialog, and its confirm button is what sends the
        // cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the cancel", () -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static OrderListFragment goodsTab(OrdersGroupActivity orders) {
        // Returns the first OrderListFragment the manager holds, relying on the goods tab being
        // the only one present after the tab switch.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) {
                return (OrderListFragment) f;
            }
        }
        // Fails the test outright when no such fragment is present, instead of returning null.
        throw new AssertionError("no goods orders tab");
    }
}
