/*
 * Checks the red packet chooser opened for an order: only red packets usable for that order are
 * listed, the largest is preselected, and the tapped one is returned. The chooser is opened
 * directly with just the order id, as the pay screens open it before a choice is made. Its result
 * is read from the activity's shadow rather than through a caller.
 */
package com.dorlenor.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RedPacketUseTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** An order's pay screen asks for a red packet: the largest comes preselected, the one tapped is handed back. */
    @Test
    public void chooseARedPacketForAnOrder() {
        Screens.backend().addMember("13711000004", "123456");
        Screens.backend().giftBonuses("13711000004");
        SignIn.as("13711000004", "123456");
        int orderId = Screens.backend().bookWash("13711000004", 5, "8幢1单元101", "浙B11004", false, false);
        // as the pay screens open it, with no red packet chosen yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketUseActivity.class).putExtra("orderId", orderId);
        RedPacketUseActivity use = Screens.open(RedPacketUseActivity.class, intent);
        ListView list = Screens.find(use.findViewById(R.id.pulltorefreshView), ListView.class);
        // Three red packets are gifted, but only two are listed for a wash order.
        Screens.waitFor("the usable red packets", () -> list.getCount() == 2);
        assertEquals(0, Taps.rowPosition(list, "新人红包"));
        // The largest one (10) is both first in the list and preselected, so the price field shows
        // 10 before any tap.
        assertEquals(10, Double.parseDouble(use.priceText.getText().toString()), 0);

        Taps.row(list, "洗车红包");
        // Tapping the wash red packet switches the price field to its value of 5.
        assertEquals(5, Double.parseDouble(use.priceText.getText().toString()), 0);
        use.findViewById(R.id.red_packet_used).performClick();
        ShadowActivity shadow = Shadows.shadowOf(use);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chosen red packet is returned as a parcelable BonusDTO under the "data" extra.
        BonusDTO chosen = shadow.getResultIntent().getParcelableExtra("data");
        assertEquals("洗车红包", chosen.getTitle());
    }
}
