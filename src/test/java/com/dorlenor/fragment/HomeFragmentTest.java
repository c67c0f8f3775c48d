/*
 * Checks the mall tab of the home screen. Its single list holds a banner header, then products,
 * vouchers and shop coupons from the fake backend. Row counts prove the paging: pulling up at the
 * end appends the next coupon page, and pulling down at the top reloads the first page. The test
 * then taps a product and a coupon to check the extras of the detail screens. Finally it opens
 * search to check that no loading dialog is left showing.
 */
package com.dorlenor.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.HomeSearchActivity;
import com.dorlenor.activity.coupon.DiscountDetailActivity;
import com.dorlenor.activity.product.ProductDetailActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.pullrefresh.PullToRefreshAbsListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void mallListsProductsVouchersAndCouponsAndOpensThem() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_discount).performClick();
        Screens.idle();
        ListView list = Screens.find(home.getDiscountFragment().getView(), ListView.class);
        // The coupon row is the last kind of row in the list, so its presence is the sign that the
        // list has loaded.
        Screens.waitFor("mall list", () -> Taps.rowPosition(list, "100元保养抵用券") >= 0);

        // the mall banner heads the list, then products, vouchers and shop coupons
        assertEquals(1, list.getHeaderViewsCount());
        int product = Taps.rowPosition(list, "美孚1号 全合成机油 5W-30 SN级 4L");
        int voucher = Taps.rowPosition(list, "精致洗车 10次卡");
        int coupon = Taps.rowPosition(list, "100元保养抵用券");
        // product > 0 keeps the product rows after the header at position 0, and the comparisons
        // fix the order of the three kinds.
        assertTrue(product > 0 && product < voucher && voucher < coupon);
        // a full first page of shop coupons: pulling up at the end loads the next page after it
        assertEquals(1 + 3 + 2 + 15, list.getCount());
        PullToRefreshAbsListView refresh = Screens.find(home.getDiscountFragment().getView(), PullToRefreshAbsListView.class);
        // Selecting the last row scrolls to the end, so the drag that follows is a pull up at the
        // bottom.
        list.setSelection(list.getCount() - 1);
        Screens.idle();
        // The negative distance pulls upward; the positive 600 below pulls downward.
        Taps.drag(refresh, -600);
        Screens.waitFor("second coupon page", () -> list.getCount() == 1 + 3 + 2 + 17);
        // The coupon from the second page lands in the final row, after the first page.
        assertEquals(list.getCount() - 1, Taps.rowPosition(list, "全车检测券"));
        // pulling down at the top loads all again
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            list.scrollListBy(-list.getHeight() / 2);
            Screens.idle();
        }
        Taps.drag(refresh, 600);
        // The refresh drops the second page, and the count returns to 21.
        Screens.waitFor("refreshed list", () -> list.getCount() == 1 + 3 + 2 + 15);

        Taps.row(list, "美孚1号 全合成机油 5W-30 SN级 4L");
        assertEquals(1, Taps.nextScreen(ProductDetailActivity.class).getIntExtra("pId", 0));
        Taps.row(list, "100元保养抵用券");
        Intent detail = Taps.nextScreen(DiscountDetailActivity.class);
        assertEquals(1, detail.getIntExtra("couponId", 0));
        // The coupon detail receives both the coupon id and the id of the store that issued it.
        assertEquals(1, detail.getIntExtra("storeId", 0));

        home.findViewById(R.id.second_btn).performClick();
        // Taps.nextScreen returns the started intent, and Screens.open launches the search screen
        // with it.
        HomeSearchActivity search = Screens.open(HomeSearchActivity.class, Taps.nextScreen(HomeSearchActivity.class));
        // searching leaves no loading dialog behind
        ((EditText) search.findViewById(R.id.search)).setText("机油");
        search.findViewById(R.id.btnRight).performClick();
        Screens.idle();
        assertFalse(search.loadingDialog.isShowing());
        search.findViewById(R.id.btnClose).performClick();
        assertTrue(search.isFinishing());
    }
}
