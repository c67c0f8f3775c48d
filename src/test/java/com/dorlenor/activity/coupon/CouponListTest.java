package com.dorlenor.activity.coupon;

import android.content.Intent;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @After
    public void tearDown() {
        Screens.closeAll();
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
