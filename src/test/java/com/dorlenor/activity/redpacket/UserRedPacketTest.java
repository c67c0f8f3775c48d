/*
 * Checks the member's red packets from the mine tab: the usable count, the available list sorted
 * by expiry, and the history with a used or expired icon on each row. Both lists sit in fragments
 * of a view pager, so the helpers reach them through the pager's adapter, and row icons are read
 * by building the row view from the list's adapter. Switching tabs needs the main looper to run
 * before the pager's current item changes.
 */
package com.dorlenor.activity.redpacket;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserRedPacketTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The mine tab counts the usable red packets; their screen lists them, and the used and expired ones as history. */
    @Test
    public void countAvailableAndHistory() {
        Screens.backend().addMember("13711000003", "123456");
        Screens.backend().giftBonuses("13711000003");
        SignIn.as("13711000003", "123456");
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_user).performClick();
        // Three usable red packets are counted after giftBonuses; the used and expired ones are
        // left out of the count.
        Screens.waitFor("the red packet count", () -> Screens.shows(home, "你有3个可用红包"));

        home.findViewById(R.id.lucky_money_lay).performClick();
        UserRedPacketActivity packets = Screens.follow(UserRedPacketActivity.class);
        ViewPager pager = (ViewPager) packets.findViewById(R.id.pager);
        ListView available = list(pager, 0);
        // The available list matches the count of 3 on the mine tab.
        Screens.waitFor("the available red packets", () -> available.getCount() == 3);
        // the one that runs out first comes first
        assertEquals(0, Taps.rowPosition(available, "洗车红包"));
        // The used red packet appears only in the history, never in the available list.
        assertEquals(-1, Taps.rowPosition(available, "维修红包"));

        ((View) Screens.findText(packets.findViewById(R.id.tabHost), "历史红包").getParent()).performClick();
        // Runs pending work so the tab click has switched the pager before its current item is
        // checked.
        Screens.idle();
        assertEquals(1, pager.getCurrentItem());
        ListView history = list(pager, 1);
        // The history holds the used red packet and the expired one, two rows.
        Screens.waitFor("the history", () -> history.getCount() == 2);
        assertEquals(R.drawable.coupon_used, statusIcon(history, "维修红包"));
        assertEquals(R.drawable.coupon_overdue, statusIcon(history, "春节红包"));
    }

    private static ListView list(ViewPager pager, int page) {
        // Reads the view of the fragment that the adapter returns for the page, so it relies on
        // that fragment being the one the pager shows.
        View content = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return Screens.find(content, ListView.class);
    }

    private static int statusIcon(ListView list, String title) {
        // The row is built fresh from the adapter for the title's position, so the row need not be
        // on screen; the drawable's resource id then tells which status icon was set.
        View row = list.getAdapter().getView(Taps.rowPosition(list, title), null, list);
        return Shadows.shadowOf(((ImageView) row.findViewById(R.id.hong_status)).getDrawable()).getCreatedFromResId();
    }
}
