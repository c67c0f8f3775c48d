/*
 * Opens PhotoBrowserActivity on three pictures served by the test backend, starting at the second.
 * It checks paging, the page counter, the picture load, the bar toggle on tap and the back button.
 */
package com.dorlenor.activity.component;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void pagesThroughThePhotosAndATapTogglesTheBars() {
        // Three picture URLs on the test backend, passed as the "imgs" extra.
        String base = Screens.backend().url() + "/img/";
        String[] photos = {base + "question-1.png", base + "question-2.png", base + "question-3.png"};
        // opened as a question's or an order's picture opens it: the pictures and the one tapped
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putExtra("imgs", photos).putExtra("pos", 1);
        PhotoBrowserActivity browser = Screens.open(PhotoBrowserActivity.class, intent);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.photo_view_pager);
        TextView pageNum = (TextView) browser.findViewById(R.id.photo_page_num);
        // "pos" is the zero-based page while the counter is one-based, so page 1 of three reads
        // 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", pageNum.getText().toString());

        pager.setCurrentItem(2);
        Screens.idle();
        assertEquals("3/3", pageNum.getText().toString());
        // Each page's ImageView is tagged with its URL plus "_img"; its drawable appears only once
        // the picture has loaded.
        ImageView photo = (ImageView) pager.findViewWithTag(photos[2] + "_img");
        Screens.waitFor("photo", () -> photo.getDrawable() != null);

        // The first tap slides the top and bottom bars out with the activity's own animation
        // objects; the second tap slides the top bar back in.
        Taps.tap(photo);
        assertSame(browser.pushTopOutAnim, browser.findViewById(R.id.photo_head_layout).getAnimation());
        assertSame(browser.pushBottomOutAnim, browser.findViewById(R.id.photo_bottom_layout).getAnimation());
        Taps.tap(photo);
        assertSame(browser.pushTopInAnim, browser.findViewById(R.id.photo_head_layout).getAnimation());

        browser.findViewById(R.id.photo_back).performClick();
        assertTrue(browser.isFinishing());
    }
}
