package com.dorlenor.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.OrdersGroupActivity;
import com.dorlenor.activity.SettingActivity;
import com.dorlenor.activity.car.MyCarListActivity;
import com.dorlenor.activity.coupon.CouponListActivity;
import com.dorlenor.activity.redpacket.UserRedPacketActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.activity.user.MessageListActivity;
import com.dorlenor.activity.user.UserDataCenterActivity;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * The rows of the user page, in the same order as the screens array of the member test: index
     * i of ROWS must open screens[i].
     */
    private static final int[] ROWS = {R.id.order_lay, R.id.head, R.id.carNumLay, R.id.lucky_money_lay,
            R.id.discount_lay, R.id.message_lay};

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void guestIsAskedToLogInFirst() {
        View mine = openMine();
        assertNotNull(Screens.findText(mine, "登录"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.car_maintain_hit).getVisibility());
        for (int row : ROWS) {
            mine.findViewById(row).performClick();
            // nextScreen only checks the intent of the screen started and does not open it, so the
            // same user page takes the next click.
            Taps.nextScreen(LoginActivity.class);
        }
        // The customer service row also needs a login, while settings opens for a guest too.
        mine.findViewById(R.id.kefu_lay).performClick();
        Taps.nextScreen(LoginActivity.class);
        mine.findViewById(R.id.setting).performClick();
        Taps.nextScreen(SettingActivity.class);
    }

    @Test
    public void memberSeesProfileAndCarsAndEachRowOpensItsScreen() {
        // SignIn logs in through the login screen and then closes every screen, so openMine starts
        // from a fresh home screen.
        SignIn.as("13800000000", "123456");
        View mine = openMine();
        // The member's data comes back on other threads, so waitFor keeps running the main looper
        // until the name shows or ten seconds pass.
        Screens.waitFor("member info", () -> Screens.findText(mine, "车主小王") != null);
        LinearLayout cars = (LinearLayout) mine.findViewById(R.id.car_icons);
        Screens.waitFor("car icons", () -> cars.getChildCount() == 1);
        // Once the member's car shows as an icon, the car maintenance hint is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.car_maintain_hit).getVisibility());

        Class<?>[] screens = {OrdersGroupActivity.class, UserDataCenterActivity.class, MyCarListActivity.class,
                UserRedPacketActivity.class, CouponListActivity.class, MessageListActivity.class};
        for (int i = 0; i < ROWS.length; i++) {
            mine.findViewById(ROWS[i]).performClick();
            Taps.nextScreen(screens[i]);
        }
        // on the production server the online service opens its conversation
        mine.findViewById(R.id.kefu_lay).performClick();
        assertEquals("在线客服", RongIM.getInstance().getOpenConversation().getConversationTitle());
    }

    private static View openMine() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_user).performClick();
        // Runs the tasks the tab click posted to the main looper, so the user fragment is in the
        // view tree before it is searched.
        Screens.idle();
        // Steps up from a view of the user page to the root of the home window, so later searches
        // cover the whole screen.
        return home.findViewById(R.id.order_lay).getRootView();
    }
}
