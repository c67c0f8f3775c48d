package com.dorlenor.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorlenor.activity.coupon.MerchantDetailActivity;
import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void setUp() {
        // Every test here runs as a signed-in member.
        SignIn.as("13800000000", "123456");
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** As an arrive-at-store order opens it: the city's stores, and the tapped one goes back under "data". */
    @Test
    public void pickStore() {
        SelectStoreAddressActivity select = Screens.open(SelectStoreAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectStoreAddressActivity.class));
        ListView list = (ListView) select.pullToRefreshView.getAbsListView();
        // The three stores of the city load asynchronously.
        Screens.waitFor("the stores", () -> list.getAdapter().getCount() == 3);

        Taps.row(list, "西溪汽修快保店");
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
        // Stores come back as a Parcelable, unlike addresses, which go back as Serializable.
        DealerStoreDTO store = Shadows.shadowOf(select).getResultIntent().getParcelableExtra("data");
        assertEquals(2, store.getId());
        assertEquals("紫金港路21号", store.getAddress());
    }

    /** As a coupon's page opens it: the stores where the coupon is valid, a page at a time; a tap opens the store's page. */
    @Test
    public void storesOfACoupon() {
        StoreListActivity stores = Screens.open(StoreListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class).putExtra("data", 1));
        ListView list = (ListView) stores.pullToRefreshView.getAbsListView();
        Screens.waitFor("the stores", () -> list.getAdapter().getCount() == 2);
        assertTrue(Taps.rowPosition(list, "杭州市西湖区紫金港路21号") >= 0);

        Taps.row(list, "车管家官方养护中心（文三路店）");
        // The store's id goes on under "data". The -1 default makes a missing extra fail.
        assertEquals(1, Taps.nextScreen(MerchantDetailActivity.class).getIntExtra("data", -1));

        // a coupon valid at more than a page of stores: pulling up at the end loads the next page
        StoreListActivity many = Screens.open(StoreListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class).putExtra("data", 13));
        ListView pages = (ListView) many.pullToRefreshView.getAbsListView();
        // A page holds 15 stores, and coupon 13 has 16, so the second page adds exactly one.
        Screens.waitFor("the first page", () -> pages.getAdapter().getCount() == 15);
        // The list is scrolled to its last row first, because pulling up loads more only at the
        // end.
        pages.setSelection(pages.getCount() - 1);
        Screens.idle();
        // A negative distance drags upward.
        Taps.drag(many.pullToRefreshView, -600);
        Screens.waitFor("the second page", () -> pages.getAdapter().getCount() == 16);
        // The 16th store lands at position 15, just after the first page.
        assertEquals(15, Taps.rowPosition(pages, "京城快保（魏公村店）"));
    }
}
