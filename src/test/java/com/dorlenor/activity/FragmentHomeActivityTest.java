/*
 * Robolectric test of the home screen's tab bar and its back-button exit. It opens the screen,
 * checks that the steward tab shows first, then clicks each tab button in turn and checks that
 * only the matching fragment is visible in the main frame. Afterwards all four fragments must
 * still be in the manager. Leaving takes two back presses: the first only shows a toast.
 */
package com.dorlenor.activity;

import android.support.v4.app.Fragment;

import com.dorlenor.R;
import com.dorlenor.fragment.AnswerFragment;
import com.dorlenor.fragment.HomeFragment;
import com.dorlenor.fragment.StewardFragment;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeActivityTest {

    @After
    public void tearDown() {
        // Closing every opened screen after each test keeps one test's screens from affecting the
        // next.
        Screens.closeAll();
    }

    @Test
    public void tabButtonsSwitchTheShownTabAndBackTwiceExits() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        assertEquals(StewardFragment.class, shownTab(home));

        // The two arrays pair by index, so clicking buttons[i] must show tabs[i]; steward comes
        // last, so the loop ends on the tab it started with.
        int[] buttons = {R.id.btn_discount, R.id.btn_answer, R.id.btn_user, R.id.btn_steward};
        Class<?>[] tabs = {HomeFragment.class, AnswerFragment.class, UserFragment.class, StewardFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Idling lets the fragment transaction started by the click run before the visible tab
            // is checked.
            Screens.idle();
            assertEquals(tabs[i], shownTab(home));
        }
        // each tab was added once and is kept, hidden, while another is shown
        assertEquals(4, home.getSupportFragmentManager().getFragments().size());

        home.onBackPressed();
        // The first press must not finish the screen but show the exit hint toast; only the second
        // press finishes it.
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The class of the one tab fragment visible in the frame. */
    private static Class<?> shownTab(FragmentHomeActivity home) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the main frame count, and null entries in the manager's
            // list are skipped.
            if (f != null && f.getId() == R.id.mainFrameLayout && f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        // Requiring exactly one visible fragment fails both when the new tab is not shown and when
        // the old one stays visible.
        assertEquals(1, shown.size());
        return shown.get(0);
    }
}
