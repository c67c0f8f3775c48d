/*
 * Tests the steward tab, which the home screen shows first. Its GridViewHeader holds a banner and
 * a grid of modules built from the fake backend. Modules are found and tapped by label with Taps,
 * and the labels shown depend on who is signed in, so guest and technician runs are compared. scan
 * stands for the QR scanner by answering the scan button's request with a code in the data extra;
 * the test checks where each kind of code leads. count walks a view tree to count the views of a
 * type, which proves the banner has one pager.
 */
package com.dorlenor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.activity.oncallmaintain.SelectMaintenanceProjectActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;
import com.dorlenor.tools.autoscrollviewpager.CustomViewPager;
import com.dorlenor.tools.autoscrollviewpager.SlidingPlayView;
import com.dorlenor.view.pullrefresh.GridViewHeader;
import com.dorlenor.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StewardFragmentTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void bannerAndModulesShowAndEachModuleOpensItsTarget() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        GridViewHeader grid = grid(home);
        // The hotline module is taken as the sign that the module grid has loaded.
        Screens.waitFor("modules", () -> Taps.rowPosition(grid, "客服热线") >= 0);
        // A non-zero height shows the banner was laid out with content.
        assertTrue(Screens.find(grid, SlidingPlayView.class).getHeight() > 0);
        // a guest sees no staff entries
        assertEquals(-1, Taps.rowPosition(grid, "技师入口"));
        assertEquals(-1, Taps.rowPosition(grid, "技师订单"));

        Taps.row(grid, "养车活动");
        Intent page = Taps.nextScreen(WapDetailActivity.class);
        assertEquals(Screens.backend().url() + "/wap/activity/1", page.getStringExtra("linkUrl"));
        // on-call wash is for members: the guest is asked to log in first
        Taps.row(grid, "上门洗车");
        Taps.nextScreen(LoginActivity.class);
        Taps.row(grid, "客服热线");
        // Tapping the hotline opens a dialog showing the hotline number.
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4008001234"));
    }

    /** The loaded banners sit in the banner's one pager, which turns to the next banner by itself. */
    @Test
    public void bannerHasOnePagerThatPlaysTheBanners() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        GridViewHeader grid = grid(home);
        SlidingPlayView banner = Screens.find(grid, SlidingPlayView.class);
        Screens.waitFor("the banners", () -> banner.getHeight() > 0);
        assertEquals(1, count(banner, CustomViewPager.class));
        CustomViewPager pager = Screens.find(banner, CustomViewPager.class);
        // three banners and a wrap-around copy at each end
        assertEquals(5, pager.getAdapter().getCount());
        // Index 1 is the first real banner, because index 0 is the wrap copy of the last.
        assertEquals(1, pager.getCurrentItem());
        // 4100 ms on the main looper is enough for one automatic turn, and the assertion shows it
        // is not enough for two.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void technicianSeesTheStaffEntries() {
        SignIn.as("13900000000", "123456");
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        GridViewHeader grid = grid(home);
        Screens.waitFor("staff modules", () -> Taps.rowPosition(grid, "技师入口") >= 0);
        // The technician's order entry is listed after the technician entry, the code-check entry
        // appears, and 顾问报表 stays absent for this account.
        assertTrue(Taps.rowPosition(grid, "技师订单") > Taps.rowPosition(grid, "技师入口"));
        assertTrue(Taps.rowPosition(grid, "券码验证") >= 0);
        assertEquals(-1, Taps.rowPosition(grid, "顾问报表"));
    }

    @Test
    public void scannedCodesAreRouted() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        // grid(home) is looked up again on each poll.
        Screens.waitFor("modules", () -> Taps.rowPosition(grid(home), "客服热线") >= 0);

        // a guest's scan asks for the login first
        scan(home, "module://mall?salesmanId=7&salesmanType=1");
        // The guest is sent to login instead of to the mall.
        Taps.nextScreen(LoginActivity.class);

        SignIn.as("13800000000", "123456");
        // a salesman's code opens the discount tab and keeps the salesman for the next order
        scan(home, "module://mall?salesmanId=7&salesmanType=1");
        assertTrue(((RadioButton) home.findViewById(R.id.btn_discount)).isChecked());
        assertTrue(home.getDiscountFragment().isVisible());
        // The salesman is kept as JSON under saleKey, with the id written as a string.
        assertTrue(AppSettings.getInstance().getString("saleKey", "").contains("\"salesmanId\":\"7\""));
        // a web link opens the page (the discount tab now gets the results, so scan from the steward tab)
        home.findViewById(R.id.btn_steward).performClick();
        Screens.idle();
        scan(home, "https://example.com/promo");
        // A plain web address opens the web page screen with that address as its link.
        assertEquals("https://example.com/promo", Taps.nextScreen(WapDetailActivity.class).getStringExtra("linkUrl"));
        // a technician's code opens the maintenance projects
        scan(home, "module://oncallMaintain?technicianId=1&timeType=live&init=basic");
        // The init parameter of the scanned code is passed on to the maintenance projects screen
        // as an extra.
        assertEquals("basic", Taps.nextScreen(SelectMaintenanceProjectActivity.class).getStringExtra("init"));
    }

    /** Taps the scan button and hands back what the scanner read. */
    private static void scan(FragmentHomeActivity home, String code) {
        // The title's right button starts the scanner for a result, and Taps.nextScreen returns
        // that request.
        home.findViewById(R.id.btnRight).performClick();
        Intent scanner = Taps.nextScreen(CaptureActivity.class);
        // The code comes back in the data extra with RESULT_OK, as the scanner would return it.
        Shadows.shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("data", code));
        // Idling lets the home screen act on the result before the caller checks what it did.
        Screens.idle();
    }

    private static int count(View root, Class<? extends View> cls) {
        // Counts root itself when it matches the type, then adds each child's count recursively,
        // so nested matches are included as well.
        int n = cls.isInstance(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                n += count(((ViewGroup) root).getChildAt(i), cls);
            }
        }
        return n;
    }

    private static GridViewHeader grid(FragmentHomeActivity home) {
        // The grid is searched for inside the home screen's main frame layout.
        return Screens.find(home.findViewById(R.id.mainFrameLayout), GridViewHeader.class);
    }
}
