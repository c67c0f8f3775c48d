/*
 * End-to-end Robolectric test of buying a voucher product. It seeds the test backend with a member
 * and bonuses, signs in, and walks from product detail to order confirmation, payment, pay
 * success, the paid order and the voucher's use record. Along the way it checks the shown prices,
 * toasts and backend state. The static PayTask flag decides whether a payment succeeds; tearDown
 * resets it to unpaid and closes all screens, so later tests start from that state. The private
 * text helper reads a TextView's text by id.
 */
package com.dorlenor.activity.virtualproduct;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorlenor.R;
import com.dorlenor.activity.product.PaySuccessActivity;
import com.dorlenor.activity.product.ProductDetailActivity;
import com.dorlenor.gateway.bean.VoucherDTO;
import com.dorlenor.gateway.bean.VoucherItemDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.widget.VirtualItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class VoucherOrderTest {

    @After
    public void tearDown() {
        PayTask.setPaid(false);
        Screens.closeAll();
    }

    /**
     * A voucher from the mall: confirmed for its user (a name is required, the mobile is the member's), the
     * first-order promotion and the largest red packet taken off; Alipay answers unpaid, then paid. The paid order
     * shows the voucher the backend issued, with its code and items, and where it was used.
     */
    @Test
    public void buyAVoucherPayItAndSeeWhereItWasUsed() {
        Screens.backend().addMember("13714000003", "123456");
        Screens.backend().giftBonuses("13714000003");
        SignIn.as("13714000003", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("pId", 11);
        ProductDetailActivity detail = Screens.open(ProductDetailActivity.class, intent);
        // The detail loads asynchronously, so the test waits for the product title before checking
        // anything. This product hides the spec selector.
        Screens.waitFor("the voucher", () -> Screens.shows(detail, "小保养套餐（机油+机滤+工时）"));
        assertEquals(View.GONE, detail.findViewById(R.id.choice_type_lay).getVisibility());
        detail.findViewById(R.id.btn_buy).performClick();

        VirtConfirmOrderActivity confirm = Screens.follow(VirtConfirmOrderActivity.class);
        Screens.waitFor("the order's price", () -> text(confirm, R.id.total_price).length() > 0);
        // This is the total before any discount; the pay screen later shows 279.0 to pay.
        assertEquals("￥289.0", text(confirm, R.id.total_price));
        // The mobile is prefilled from the signed-in member, so only the name has to be entered.
        assertEquals("13714000003", confirm.addressPhoneEdit.getText().toString());
        confirm.findViewById(R.id.btn_pay).performClick();
        // Paying with an empty name is refused with a toast and opens no new screen. The second
        // click, after a name is set, goes on.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        confirm.addressNameEdit.setText("张三");
        confirm.findViewById(R.id.btn_pay).performClick();

        VirtualProOrderDetailActivity pay = Screens.follow(VirtualProOrderDetailActivity.class);
        // Waiting for the red packet's negative amount makes sure the discounts have loaded before
        // the name and price are checked.
        Screens.waitFor("the red packet", () -> text(pay, R.id.lucky_money_price).startsWith("-"));
        assertEquals("张三", text(pay, R.id.people));
        assertNotNull(Screens.findText(pay.findViewById(R.id.cut_lay), "新用户首单立减10元"));
        assertEquals("实付￥279.0", text(pay, R.id.price));
        pay.findViewById(R.id.pay).performClick();
        Screens.waitFor("Alipay's answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // PayTask still answers unpaid here, so payment shows the cancel toast and the backend
        // keeps the order unpaid.
        assertEquals("unpaid", Screens.backend().order(pay.orderId).get("paymentStatus").getAsString());

        // After the flag is flipped, the next pay click succeeds and leads to the success screen.
        PayTask.setPaid(true);
        pay.findViewById(R.id.pay).performClick();
        PaySuccessActivity success = Screens.follow(PaySuccessActivity.class);
        success.findViewById(R.id.btnCheck).performClick();
        VirtualProOrderDetailActivity paid = Screens.follow(VirtualProOrderDetailActivity.class);
        View vouchers = paid.findViewById(R.id.voucher_list_layout);
        Screens.waitFor("the vouchers", () -> vouchers.getVisibility() == View.VISIBLE);
        // A paid order hides its payment section and shows the voucher list instead.
        assertEquals(View.GONE, paid.findViewById(R.id.pay_sub_layout).getVisibility());
        List<String> codes = Screens.backend().voucherCodes(pay.orderId);
        assertEquals(1, codes.size());
        String code = codes.get(0);
        // The code is shown in groups split after its 4th and 8th characters. For example, a code
        // ABCDEFGHIJKL appears as "ABCD EFGH IJKL".
        assertNotNull(Screens.findText(vouchers, code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8)));
        assertNotNull(Screens.findText(vouchers, "更换机滤"));

        // The voucher is marked used in the backend before its row is tapped, so the record screen
        // has exactly one use to list.
        Screens.backend().useVoucher(code, "文三路店");
        Screens.find(vouchers, VirtualItemView.class).performClick();
        // the voucher is handed on in a parcel, as the system does, and keeps its items
        Parcel parcel = Parcel.obtain();
        Taps.nextScreen(CredenceUsedRecordActivity.class).writeToParcel(parcel, 0);
        // Rewinding to 0 makes the read start at the intent just written.
        parcel.setDataPosition(0);
        Intent handed = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        CredenceUsedRecordActivity records = Screens.open(CredenceUsedRecordActivity.class, handed);
        VoucherItemDTO[] items = ((VoucherDTO) records.intentExtras.getParcelable("data")).getVoucherItems();
        // Index 1 is the voucher's second item, whose name must survive the round trip.
        assertEquals("更换机滤", items[1].getName());
        assertEquals("小保养套餐（机油+机滤+工时）", text(records, R.id.voucher_title));
        ListView list = Screens.find(records.findViewById(R.id.pulltorefreshView), ListView.class);
        Screens.waitFor("the use record", () -> list.getCount() == 1);
        // The one use record sits at row 0 and pairs the store with the service used.
        assertEquals(0, Taps.rowPosition(list, "文三路店 更换机油"));
    }

    /**
     * The cast is unchecked: the id must name a TextView in the activity, or the cast fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
