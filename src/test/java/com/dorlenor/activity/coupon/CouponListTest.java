package com.dorlenor.activity.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.merchant.ValidateActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A row that showed a used coupon, bound again for an active one, drops the used mark and grey text. */
    @Test
    public void reusedRowOfAUsedCouponShowsAnActiveOnePlain() {
        Screens.backend().addMember("13711000006", "123456");
        Screens.backend().addCoupon("13711000006", 2);
        String used = Screens.backend().addCoupon("13711000006", 1);
        // staff verify the maintenance coupon for a car, typing its code
        SignIn.as("13900000000", "123456");
        ValidateActivity validate = Screens.open(ValidateActivity.class);
        ((EditText) validate.findViewById(R.id.validate_num)).setText(used);
        validate.findViewById(R.id.btn_validate).performClick();
        Screens.waitFor("the coupon", () -> validate.findViewById(R.id.contain_lay).getVisibility() == View.VISIBLE);
        validate.findViewById(R.id.btn_use).performClick();
        Dialog plate = ShadowDialog.getLatestDialog();
        ((EditText) plate.findViewById(R.id.car_num)).setText("a12345");
        plate.findViewById(R.id.confirm).performClick();
        Screens.waitFor("the verification", () -> validate.findViewById(R.id.contain_lay).getVisibility() == View.GONE);
        Screens.closeAll();

        SignIn.as("13711000006", "123456");
        CouponListActivity coupons = Screens.open(CouponListActivity.class);
        ListView list = Screens.find(coupons.findViewById(R.id.pulltorefreshView), ListView.class);
        Screens.waitFor("my coupons", () -> list.getCount() == 2);
        int usedPos = Taps.rowPosition(list, "100元保养抵用券");
        int activePos = Taps.rowPosition(list, "50元洗车美容券");
        View row = list.getAdapter().getView(usedPos, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_status_right).getVisibility());

        row = list.getAdapter().getView(activePos, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.icon_status_right).getVisibility());
        assertEquals(coupons.getResources().getColor(R.color.light_black),
                ((TextView) row.findViewById(R.id.order_num)).getCurrentTextColor());
    }

    /** Pages of my coupons, a redeemed code's coupon joins them, a wrong code is refused, a row opens its detail. */
    @Test
    public void pagedListRedeemAndOpen() {
        Screens.backend().addMember("13711000002", "123456");
        for (int good = 1; good <= 17; good++) {
            if (good != 13) {
                Screens.backend().addCoupon("13711000002", good);
            }
        }
        SignIn.as("13711000002", "123456");
        CouponListActivity coupons = Screens.open(CouponListActivity.class);
        ListView list = Screens.find(coupons.findViewById(R.id.pulltorefreshView), ListView.class);
        Screens.waitFor("the first page", () -> list.getCount() == 15);
        // the newest first: the last coupon heads the list, the first comes with the next page
        assertEquals(0, Taps.rowPosition(list, "全车检测券"));
        list.setSelection(list.getCount() - 1);
        Screens.idle();
        // a pull up while the session has run out fails; the next one asks for the same page again
        String session = AppSettings.getInstance().getString("x-cby-member", "");
        AppSettings.getInstance().putString("x-cby-member", "expired");
        Taps.drag(coupons.pullToRefreshView, -600);
        Screens.waitFor("the refusal", () -> "获取优惠券信息失败,请先登录".equals(ShadowToast.getTextOfLatestToast()));
        AppSettings.getInstance().putString("x-cby-member", session);
        Taps.drag(coupons.pullToRefreshView, -600);
        Screens.waitFor("the second page", () -> list.getCount() == 16);
        assertEquals(15, Taps.rowPosition(list, "100元保养抵用券"));

        coupons.codeEdit.setText("NO SUCH");
        coupons.findViewById(R.id.counp_btn).performClick();
        Screens.waitFor("the refusal", () -> "兑换码无效，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        coupons.codeEdit.setText("cgj 2016");
        coupons.findViewById(R.id.counp_btn).performClick();
        // the list is loaded again from its first page, headed by the redeemed coupon
        Screens.waitFor("the redeemed coupon", () -> Taps.rowPosition(list, "玻璃水加注券") == 0);
        assertEquals(15, list.getCount());
        assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("", coupons.codeEdit.getText().toString());

        Taps.row(list, "空调清洗特惠券");
        Intent detail = Taps.nextScreen(DiscountDetailActivity.class);
        assertEquals(3, detail.getIntExtra("couponId", 0));
        assertEquals(2, detail.getIntExtra("storeId", 0));
    }
}
