/*
 * Robolectric tests of the two-step address picker. A district list leads to a block list that
 * narrows as letters are typed, and the chosen block is handed to the wash-order screen as a
 * MemberAddressDTO. A second test checks that a city header sits only above the first district of
 * each city. Both tests open the district screen afresh and depend on tearDown to close what the
 * previous test left open.
 */
package com.dorlenor.activity.address;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.oncallwash.WashCarActivity;
import com.dorlenor.bean.CityArea;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.sortlistview.ClearEditText;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressTest {

    @After
    public void tearDown() {
        // Closes the screens opened through Screens after each test, so the next test does not
        // find this one's activities still running.
        Screens.closeAll();
    }

    /** As the wash order opens it: a district, then a block found by its pinyin, which goes to the wash order. */
    @Test
    public void districtThenBlock() {
        // Only this test signs in; the header test opens the same district screen without a
        // session.
        SignIn.as("13800000000", "123456");
        SelectCityAddressActivity districts = Screens.open(SelectCityAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCityAddressActivity.class));
        ListView districtList = districts.findViewById(R.id.list_view_select);
        // The adapter is checked for null before its count because the list has none until the
        // districts arrive. The count must be exactly 3, so an extra or a missing district fails
        // the wait.
        Screens.waitFor("the districts", () -> districtList.getAdapter() != null && districtList.getAdapter().getCount() == 3);
        assertNotNull(Screens.findText(districtList, "杭州"));
        Screens.findText(districtList, "西湖区").performClick();

        // The district click starts the block screen, and follow returns that started activity so
        // its list can be inspected.
        SelectAddressActivity blocks = Screens.follow(SelectAddressActivity.class);
        ListView blockList = blocks.findViewById(R.id.list_view_select);
        Screens.waitFor("the blocks", () -> blockList.getAdapter() != null && blockList.getAdapter().getCount() == 6);
        // The first visible row carries the catalog letter "C", which shows the blocks are grouped
        // under letter headings.
        assertEquals("C", ((TextView) blockList.getChildAt(0).findViewById(R.id.catalog)).getText().toString());
        ((ClearEditText) blocks.findViewById(R.id.filter_edit)).setText("g");
        // The filter result is read only after idling, so the count reflects the typed "g": the 6
        // blocks narrow to 2.
        Screens.idle();
        assertEquals(2, blockList.getAdapter().getCount());

        Taps.row(blockList, "桂花城");
        // The wash order receives the block under the extra key "MemberAddressDTO", with block id
        // 5 and the tapped name.
        Intent wash = Taps.nextScreen(WashCarActivity.class);
        MemberAddressDTO block = (MemberAddressDTO) wash.getSerializableExtra("MemberAddressDTO");
        assertEquals(5, block.getBlockId());
        assertEquals("桂花城", block.getBlockName());
    }

    /** Scrolling back up from a second city's districts: only the first district of each city carries the city header. */
    @Test
    public void cityHeaderOnlyAboveTheFirstDistrict() {
        SelectCityAddressActivity districts = Screens.open(SelectCityAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCityAddressActivity.class));
        ListView districtList = districts.findViewById(R.id.list_view_select);
        Screens.waitFor("the districts", () -> districtList.getAdapter() != null && districtList.getAdapter().getCount() == 3);
        // A district with area code "010" is added straight into the activity's cityAdapter, after
        // the 3 loaded ones, so it lands at position 3 as the first row of a second city.
        districts.cityAdapter.add(new Gson().fromJson("{id: 101, name: '朝阳区', areaCode: '010'}", CityArea.class));
        Screens.idle();

        // Positions are read 3, then 1, then 0, the order a scroll back up would draw them.
        // Position 3 begins the new city and 0 the first, so both show the header; 1 shares its
        // city with 0, so it does not.
        assertEquals(View.VISIBLE, header(districtList, 3));
        assertEquals(View.GONE, header(districtList, 1));
        assertEquals(View.VISIBLE, header(districtList, 0));
    }

    private static int header(ListView list, int position) {
        // Each call builds a fresh row with a null convertView, so no header visibility carries
        // over from an earlier position.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.city).getVisibility();
    }
}
