/*
 * Checks the address history the wash order opens with the oncallAddressWithBlock type. The member
 * gets two addresses of that type and one realAddress, so a count of 2 shows the list is filtered
 * by type. Deleting a row removes it at once, and a screen opened afterwards loads only the
 * remaining address. Tapping that address finishes with RESULT_OK and returns it with its block id
 * under "MemberAddressDTO". open builds the intent and returns once rows have loaded.
 */
package com.dorlenor.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoricalAddressTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** As the wash order opens it: a deleted address stays gone, a tapped one goes back under "MemberAddressDTO". */
    @Test
    public void deleteThenPick() {
        Screens.backend().addMember("13700000084", "123456");
        Screens.backend().addAddress("13700000084", AddressType.oncallAddressWithBlock.getCode(), 9, "8幢1201");
        Screens.backend().addAddress("13700000084", AddressType.oncallAddressWithBlock.getCode(), 1, "5幢301");
        Screens.backend().addAddress("13700000084", AddressType.realAddress.getCode(), 3, "1幢101");
        SignIn.as("13700000084", "123456");
        HistoricalAddressActivity history = open();
        // pullToRefreshView wraps the ListView; getAbsListView reaches the list inside it.
        ListView list = (ListView) history.pullToRefreshView.getAbsListView();
        assertEquals(2, list.getAdapter().getCount());

        // Rows show a name followed by a space and the detail, here "星耀城 8幢1201".
        int row = Taps.rowPosition(list, "星耀城 8幢1201");
        // The row's "ll" view carries the delete action; the count drops with no extra wait.
        list.getChildAt(row).findViewById(R.id.ll).performClick();
        assertEquals(1, list.getAdapter().getCount());

        HistoricalAddressActivity again = open();
        ListView rows = (ListView) again.pullToRefreshView.getAbsListView();
        assertEquals(1, rows.getAdapter().getCount());
        // The first screen still shows one row, so reopening did not touch its list.
        assertEquals(1, list.getAdapter().getCount());
        Taps.row(rows, "翠苑一区 5幢301");
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(again).getResultCode());
        MemberAddressDTO picked = (MemberAddressDTO) Shadows.shadowOf(again).getResultIntent()
                .getSerializableExtra("MemberAddressDTO");
        // The block id equals the 1 given to addAddress for this address.
        assertEquals(1, picked.getBlockId());
        assertEquals("5幢301", picked.getAddress());
    }

    private static HistoricalAddressActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalAddressActivity.class)
                .putExtra("type", AddressType.oncallAddressWithBlock.getCode());
        HistoricalAddressActivity history = Screens.open(HistoricalAddressActivity.class, intent);
        // Waits for at least one row, so open suits only members who still have an address of this
        // type.
        Screens.waitFor("the history", () -> history.adapter != null && history.adapter.getCount() > 0);
        return history;
    }
}
