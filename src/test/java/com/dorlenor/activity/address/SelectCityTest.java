/*
 * Drives the city picker on its own in Robolectric. It counts the adapter rows, types a pinyin
 * filter into the ClearEditText, then taps a row and reads the finishing activity's result through
 * its shadow.
 */
package com.dorlenor.activity.address;

import android.app.Activity;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.sortlistview.ClearEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

    @After
    public void tearDown() {
        // Every screen is closed after each test, so an activity opened here cannot be found by
        // the next test.
        Screens.closeAll();
    }

    /** Opened on its own: the cities filtered by pinyin, and the tapped one goes back as "cityName". */
    @Test
    public void filterAndPick() {
        SelectCityActivity cities = Screens.open(SelectCityActivity.class);
        ListView list = cities.findViewById(R.id.list_view_select);
        assertEquals(13, list.getAdapter().getCount());
        ((ClearEditText) cities.findViewById(R.id.filter_edit)).setText("hang");
        // The filter's effect is read only after the main looper idles: 13 rows before it, one row
        // left for "hang".
        Screens.idle();
        assertEquals(1, list.getAdapter().getCount());

        Taps.row(list, "杭州");
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cities).getResultCode());
        assertEquals("杭州", Shadows.shadowOf(cities).getResultIntent().getStringExtra("cityName"));
    }
}
