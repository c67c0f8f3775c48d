/*
 * Follows the app's start path from the launch screen. On a first start the app shows the welcome
 * pager, with car-brand JSON already stored, and its last page's button leads to home with
 * StewardFragment in the main frame. A later start skips the welcome, because the first run's
 * effect survives Screens.closeAll. The third test pauses the splash, or stops and restarts it,
 * during its wait, then drives the main looper past the wait to show home is started exactly once.
 */
package com.dorlenor.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dorlenor.R;
import com.dorlenor.config.AppSettings;
import com.dorlenor.fragment.StewardFragment;
import com.dorlenor.testing.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void firstInstallShowsGuideThenHome() {
        Screens.open(LaunchActivity.class);
        WelComeActivity welcome = Screens.follow(WelComeActivity.class);
        // the splash fetched the car brands for later screens
        Screens.waitFor("car brands", () -> AppSettings.getInstance().getCarBrandJson() != null);
        // A known brand name in the JSON shows real brand data was stored, not just some non-null
        // body.
        assertTrue(AppSettings.getInstance().getCarBrandJson().contains("大众"));

        ViewPager pages = Screens.find(welcome.findViewById(R.id.view_pager), ViewPager.class);
        // Three guide pages, indexed 0 to 2; the start button lives on the last one.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        // Idling lets the pager settle on page 2 before its button is searched for by text.
        Screens.idle();
        Screens.findText(welcome.getWindow().getDecorView(), "立即体验").performClick();

        FragmentHomeActivity home = Screens.follow(FragmentHomeActivity.class);
        Screens.waitFor("home modules", () -> Screens.shows(home, "上门洗车"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout) instanceof StewardFragment);
    }

    @Test
    public void laterStartGoesStraightHome() {
        Screens.open(LaunchActivity.class);
        Screens.follow(WelComeActivity.class);
        // Closing everything without clearing settings leaves the first run's mark in place for
        // the second launch.
        Screens.closeAll();

        Screens.open(LaunchActivity.class);
        Screens.follow(FragmentHomeActivity.class);
    }

    /** A pause alone still leads on after the wait; leaving the splash during it and coming back opens the next screen once. */
    @Test
    public void leavingTheSplashDuringItsWaitOpensTheNextScreenOnce() {
        Screens.open(LaunchActivity.class);
        Screens.follow(WelComeActivity.class);
        Screens.closeAll();

        // setup runs create, start and resume, so the splash's wait is already scheduled before
        // the pause below.
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        Screens.idle();
        // A pause and resume alone must not cancel the wait: home still follows.
        splash.pause().resume();
        Screens.follow(FragmentHomeActivity.class);
        Screens.closeAll();

        splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        Screens.idle();
        // A full stop and restart cycle during the wait is the case that could schedule the next
        // screen twice.
        splash.pause().stop().restart().start().resume();
        Screens.follow(FragmentHomeActivity.class);
        // past the splash's two seconds: no second screen follows
        long end = System.currentTimeMillis() + 2500;
        // Each pass advances the main looper's clock by 100 ms and runs whatever falls due, so a
        // second start still pending from the splash would fire inside this loop.
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Home was already claimed by the follow above, so null here means no further activity
        // start was made.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
