/*
 * Tests DiscountDetailActivity, opened with a coupon id and a store id as openDetail does. A
 * guest's grab starts LoginActivity; once the login finishes, the detail goes on to the grab by
 * itself, opening PanicSuccessActivity with the coupon's code and relabelling its button, and that
 * code heads my coupons. A sold-out coupon's button is disabled. A stop and restart of the screen
 * reloads the banner in place of the old one.
 */
package com.dorlenor.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;
import com.dorlenor.tools.autoscrollviewpager.SlidingPlayView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiscountDetailTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A guest's grab asks for the login first, then completes; the coupon is then among my coupons. */
    @Test
    public void guestLogsInThenTheGrabCompletesAndShowsInMyCoupons() {
        // The member exists but nobody is signed in, so the grab must ask for the login first.
        Screens.backend().addMember("13711000001", "123456");
        DiscountDetailActivity detail = openDetail(7, 2);
        Screens.waitFor("the coupon", () -> Screens.shows(detail, "西溪汽修快保店"));
        assertEquals("免费抢劵", detail.buyButton.getText().toString());

        detail.buyButton.performClick();
        Intent loginIntent = Taps.nextScreen(LoginActivity.class);
        LoginActivity login = Screens.open(LoginActivity.class, loginIntent);
        ((EditText) login.findViewById(R.id.phone_num)).setText("13711000001");
        ((EditText) login.findViewById(R.id.code_num)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        Screens.waitFor("the login", login::isFinishing);
        // the login screen closes without a result
        Shadows.shadowOf(detail).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);

        // Although the login returned RESULT_CANCELED, the detail proceeds with the grab and
        // starts the success screen.
        PanicSuccessActivity success = Screens.follow(PanicSuccessActivity.class);
        // The coupon code is filled in once the grab's reply arrives.
        Screens.waitFor("the grabbed coupon", () -> success.orderNumText.getText().length() > 0);
        assertEquals("蓄电池检测券", success.titleText.getText().toString());
        assertEquals("西溪汽修快保店", success.shopNameText.getText().toString());
        String code = success.orderNumText.getText().toString();
        // The detail's button changes to the grabbed label after the grab.
        Screens.waitFor("the grabbed state", () -> "已抢过".contentEquals(detail.buyButton.getText()));

        CouponListActivity mine = Screens.open(CouponListActivity.class);
        ListView list = Screens.find(mine.findViewById(R.id.pulltorefreshView), ListView.class);
        Screens.waitFor("my coupons", () -> Taps.rowPosition(list, "蓄电池检测券") >= 0);
        // The new coupon's code is on row 0, ahead of any other coupon of the member.
        assertEquals(0, Taps.rowPosition(list, code));
    }

    @Test
    public void soldOutCouponCannotBeGrabbed() {
        // Coupon 3 at store 2 is sold out; the check holds for a guest too, since nothing here
        // signs in.
        DiscountDetailActivity detail = openDetail(3, 2);
        Screens.waitFor("the coupon", () -> "已抢光".contentEquals(detail.buyButton.getText()));
        assertFalse(detail.buyButton.isEnabled());
    }

    /** Coming back to the detail loads it again, and its banner is replaced, not stacked on the last one. */
    @Test
    public void returningToTheDetailKeepsOneBanner() {
        // The detail is built through a controller so the test can drive the lifecycle itself.
        ActivityController<DiscountDetailActivity> controller = Robolectric.buildActivity(DiscountDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscountDetailActivity.class)
                        .putExtra("couponId", 7).putExtra("storeId", 2)).setup();
        ViewGroup banner = controller.get().findViewById(R.id.branner);
        Screens.waitFor("the banner", () -> Screens.find(banner, SlidingPlayView.class) != null);
        // The first banner view is kept to tell it apart from the reloaded one.
        View first = Screens.find(banner, SlidingPlayView.class);

        // Leaving and returning triggers a reload. The wait ends when the banner's last child is
        // no longer the first view, and the asserts then prove the old view was replaced rather
        // than kept beside the new one.
        controller.pause().stop().restart().start().resume();
        Screens.waitFor("the reloaded banner", () -> banner.getChildAt(banner.getChildCount() - 1) != first);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof SlidingPlayView);
    }

    /** Opens the detail as the mall list's coupon rows do. */
    static DiscountDetailActivity openDetail(int couponId, int storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountDetailActivity.class)
                .putExtra("couponId", couponId).putExtra("storeId", storeId);
        return Screens.open(DiscountDetailActivity.class, intent);
    }
}
