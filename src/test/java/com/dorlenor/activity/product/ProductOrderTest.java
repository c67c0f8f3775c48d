/*
 * Covers buying a mall product from its detail page through order confirmation to payment, plus
 * the guards against a guest, a sold-out sku, and a missing delivery address. The buying test
 * seeds a member with red packets and an address, picks a sku and a count on the detail page,
 * follows each screen the previous one starts, and checks prices at every step. It also checks the
 * backend's stored order after each Alipay answer. The static helpers are shared with other
 * product tests: confirmIntent for the confirm screen, openDetail, and text.
 */
package com.dorlenor.activity.product;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorlenor.R;
import com.dorlenor.activity.address.ChangeAddressActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductOrderTest {

    @After
    public void tearDown() {
        // Alipay is reset to answer unpaid so the paid answer set in the buying test does not leak
        // into the next test.
        PayTask.setPaid(false);
        Screens.closeAll();
    }

    /**
     * A product from the mall: a sku and a count, the order confirmed at the member's delivery address with its
     * promotion taken off, then paid with the largest red packet. Alipay answers unpaid first (the order waits),
     * then paid: the success page offers red packets to share and the order shows paid.
     */
    @Test
    public void buyAProductAndPayIt() {
        Screens.backend().addMember("13714000001", "123456");
        Screens.backend().giftBonuses("13714000001");
        Screens.backend().addAddress("13714000001", 3, 0, "文三路1号");
        SignIn.as("13714000001", "123456");
        ProductDetailActivity detail = openDetail(1);
        Screens.waitFor("the product", () -> Screens.shows(detail, "美孚1号 全合成机油 5W-30 SN级 4L"));
        // Before a sku is chosen, the price shows the range across the product's skus.
        assertEquals("358.0-368.0", text(detail, R.id.price));

        detail.findViewById(R.id.choice_type_lay).performClick();
        Screens.waitFor("the sku panel", () -> detail.typeSelectContainer.getVisibility() == View.VISIBLE);
        Screens.findText(detail.findViewById(R.id.type_select), "5W-40 4L").performClick();
        detail.findViewById(R.id.buy_num_add).performClick();
        detail.findViewById(R.id.buy_num_add).performClick();
        // Starting from 1, two taps on the plus button give a count of 3.
        assertEquals("3", text(detail, R.id.buy_num_ed));
        detail.choiceFinalBtn.performClick();

        OrderConfirmActivity confirm = Screens.follow(OrderConfirmActivity.class);
        Screens.waitFor("the order's price", () -> text(confirm, R.id.total_price).length() > 0);
        assertEquals("文三路1号", text(confirm, R.id.contact_address));
        // Three of the chosen sku at 368.0 each: 3 × 368.0 = 1104.0.
        assertEquals("￥1104.0", text(confirm, R.id.totalPrice));
        assertNotNull(Screens.findText(confirm.findViewById(R.id.promos_lay), "-￥30.0"));
        // The 30.0 promotion is taken off the 1104.0 list total, giving 1074.0.
        assertEquals("1074.0", text(confirm, R.id.total_price));
        confirm.findViewById(R.id.btn_pay).performClick();

        ProductOrderDetailActivity pay = Screens.follow(ProductOrderDetailActivity.class);
        Screens.waitFor("the red packet", () -> text(pay, R.id.lucky_money_price).startsWith("-"));
        assertEquals("-￥10", text(pay, R.id.lucky_money_price));
        // The largest red packet (10) is preselected, so 1074.0 - 10 = 1064.0 is the amount to
        // pay.
        assertEquals("实付￥1064.0", text(pay, R.id.price));
        pay.findViewById(R.id.pay).performClick();
        Screens.waitFor("Alipay's answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer keeps the pay screen open so the order can be paid again.
        assertFalse(pay.isFinishing());
        JsonObject order = Screens.backend().order(pay.orderId);
        assertEquals("unpaid", order.get("paymentStatus").getAsString());
        assertEquals(1064, order.get("price").getAsDouble(), 0);

        // From here on Alipay answers paid, and tearDown resets this setting.
        PayTask.setPaid(true);
        pay.findViewById(R.id.pay).performClick();
        PaySuccessActivity success = Screens.follow(PaySuccessActivity.class);
        Screens.waitFor("the red packets to share", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog is only checked after the wait above, since it opens after the success
        // page loads.
        assertEquals("车管家送你红包，洗车保养都能用10个", ((TextView) share.findViewById(R.id.lucky_money_count)).getText().toString());
        order = Screens.backend().order(pay.orderId);
        assertEquals("paid", order.get("paymentStatus").getAsString());
        assertEquals("unshipped", order.get("orderStatus").getAsString());

        success.findViewById(R.id.btnCheck).performClick();
        ProductOrderDetailActivity paid = Screens.follow(ProductOrderDetailActivity.class);
        Screens.waitFor("the paid order", () -> text(paid, R.id.payment_type).length() > 0);
        assertEquals("在线支付", text(paid, R.id.payment_type));
        // A paid order no longer shows the pay bar.
        assertEquals(View.GONE, paid.findViewById(R.id.pay_sub_layout).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.lucky_money_icon).getVisibility());
        assertEquals("实付￥1064.0", text(paid, R.id.price));
        // The red packet shows in the paid order's deductions with one decimal (-￥10.0), unlike
        // the "-￥10" shown before paying.
        assertNotNull(Screens.findText(paid.findViewById(R.id.cut_lay), "-￥10.0"));
    }

    /** A guest's buy asks for the login; a sold-out sku can't be chosen; without a delivery address the order is refused. */
    @Test
    public void buyingNeedsALoginStockAndAnAddress() {
        ProductDetailActivity guest = openDetail(3);
        Screens.waitFor("the product", () -> Screens.shows(guest, "车载空气净化器 负离子除甲醛"));
        // The sold-out sku's chip is already disabled before the sku panel opens.
        assertFalse(Screens.findText(guest.findViewById(R.id.type_select), "旗舰版").isEnabled());
        guest.findViewById(R.id.choice_type_lay).performClick();
        Screens.waitFor("the sku panel", () -> guest.typeSelectContainer.getVisibility() == View.VISIBLE);
        Screens.findText(guest.findViewById(R.id.type_select), "标准版").performClick();
        guest.choiceFinalBtn.performClick();
        // As a guest, confirming the sku starts the login screen instead of the order screen.
        Taps.nextScreen(LoginActivity.class);

        Screens.backend().addMember("13714000002", "123456");
        SignIn.as("13714000002", "123456");
        OrderConfirmActivity confirm = Screens.open(OrderConfirmActivity.class, confirmIntent());
        Screens.waitFor("the order's price", () -> text(confirm, R.id.total_price).length() > 0);
        // A member with no address sees the add-address prompt instead of a delivery address.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.add_address).getVisibility());
        confirm.findViewById(R.id.btn_pay).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.choice_address).performClick();
        // Choosing an address opens the address screen with type 3, the same first number the
        // buying test passes to addAddress.
        assertEquals(3, Taps.nextScreen(ChangeAddressActivity.class).getIntExtra("type", 0));
    }

    /** The order screen as the product page opens it: one 标准版 air purifier. */
    public static Intent confirmIntent() {
        // Public so that GoodsOrderListTest can make the same product order; the sku is passed as
        // a parsed ProductSkuDTO extra, with a quantity of 1 and the "common" product type.
        return new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("type", new com.google.gson.Gson().fromJson(
                        "{\"id\":301,\"properties\":\"标准版\",\"quantity\":20,\"salePrice\":199.0}",
                        com.dorlenor.gateway.bean.ProductSkuDTO.class))
                .putExtra("nums", 1).putExtra("title", "车载空气净化器 负离子除甲醛").putExtra("pId", 3)
                .putExtra("proType", "common");
    }

    /** Opens a product as the mall list's product rows do. */
    static ProductDetailActivity openDetail(int productId) {
        // Only the product id is passed; the detail screen loads everything else itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("pId", productId);
        return Screens.open(ProductDetailActivity.class, intent);
    }

    static String text(android.app.Activity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
