/*
 * Drives the coupon detail screen through to its store page and checks the store's address, tag
 * and coupon count. It then follows one coupon row, the call button's dialog and the map route to
 * the store. Data on these screens loads asynchronously, so each check first waits through
 * Screens.waitFor. tearDown closes every screen opened, so the next test starts with none.
 */
package com.dorlenor.activity.coupon;

import android.content.Intent;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A coupon's store: its page with the coupons it takes, its phone, and the driving route there on the map. */
    @Test
    public void storePageAndTheWayThere() {
        // openDetail is shared with DiscountDetailTest. The store name is awaited before the tap,
        // so the tap only happens after the coupon's data has arrived.
        DiscountDetailActivity detail = DiscountDetailTest.openDetail(1, 1);
        Screens.waitFor("the coupon", () -> Screens.shows(detail, "车管家官方养护中心（文三路店）"));
        detail.findViewById(R.id.store_info).performClick();
        MerchantDetailActivity store = Screens.follow(MerchantDetailActivity.class);
        ListView coupons = (ListView) store.findViewById(R.id.ab_listView);
        // The store's coupon list fills after loading, so its row count is polled until it reaches
        // the eight coupons this store offers.
        Screens.waitFor("the store's coupons", () -> coupons.getCount() == 8);
        assertEquals("浙江省杭州市西湖区文三路259号", store.shopAddressText.getText().toString());
        assertEquals("官方直营", store.tapText.getText().toString());

        Taps.row(coupons, "轮胎四轮定位券");
        // Only the started intent is read and the detail screen is not opened; it must carry
        // coupon 4 and this store's id 1.
        Intent next = Taps.nextScreen(DiscountDetailActivity.class);
        assertEquals(4, next.getIntExtra("couponId", 0));
        assertEquals(1, next.getIntExtra("storeId", 0));
        store.findViewById(R.id.btn_call).performClick();
        // The phone number is looked for anywhere in the dialog's view tree, not in one named
        // view. The dialog is then dismissed before the map step.
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0571-88001234"));
        ShadowDialog.getLatestDialog().dismiss();

        store.findViewById(R.id.address_layout).performClick();
        MerchantNavActivity nav = Screens.follow(MerchantNavActivity.class);
        // the store's window opens once the route from my location is drawn
        Screens.waitFor("the route", () -> Screens.shows(nav, "浙江省杭州市西湖区文三路259号"));
        // The current location has to be set for a route to be drawn. The store's point is
        // compared to within 1e-6 degrees, because doubles from the map can differ in their last
        // digits.
        assertNotNull(nav.currentPoint);
        assertEquals(30.2799, nav.merchantPoint.getLatitude(), 1e-6);
        assertEquals(120.1297, nav.merchantPoint.getLongitude(), 1e-6);
    }
}
