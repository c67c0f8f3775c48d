/*
 * Checks the delivery-address picker a mall order opens with the realAddress type. With two
 * addresses loaded, each row shows a choice checkbox. The title's right button starts
 * AddressControlActivity for result with the same type. Tapping a row finishes the picker with
 * RESULT_OK and the address under "data".
 */
package com.dorlenor.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.swipelistview.SwipeMenuListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReceivingAddressTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** As a mall order opens it: the delivery address tapped goes back under "data"; the title's button manages the list. */
    @Test
    public void tappedAddressGoesBack() {
        Screens.backend().addMember("13700000085", "123456");
        Screens.backend().addAddress("13700000085", AddressType.realAddress.getCode(), 11, "望京花园6号楼");
        Screens.backend().addAddress("13700000085", AddressType.realAddress.getCode(), 10, "江南豪园2幢");
        SignIn.as("13700000085", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceivingAddressActivity.class)
                .putExtra("type", AddressType.realAddress.getCode());
        ReceivingAddressActivity receiving = Screens.open(ReceivingAddressActivity.class, intent);
        SwipeMenuListView list = receiving.findViewById(R.id.contact_listview);
        // The adapter is null until the first load, and two rows mean both addresses arrived.
        Screens.waitFor("the addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // isShown needs the checkbox and all its parents visible, so this proves the picker shows
        // the choice control.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.choice_address)).isShown());

        receiving.rightButton.performClick();
        // The manage screen is only started for result here; just its intent is checked and it is
        // never opened.
        Intent manage = Shadows.shadowOf(receiving).getNextStartedActivityForResult().intent;
        assertEquals(AddressControlActivity.class.getName(), manage.getComponent().getClassName());
        // getCode returns a boxed value, hence intValue; the default of 0 would make a missing
        // extra fail.
        assertEquals(AddressType.realAddress.getCode().intValue(), manage.getIntExtra("type", 0));

        // Row text is province, city and district followed by the detail, with no spaces.
        Taps.row(list, "北京市北京市朝阳区望京花园6号楼");
        assertTrue(receiving.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(receiving).getResultCode());
        MemberAddressDTO picked = (MemberAddressDTO) Shadows.shadowOf(receiving).getResultIntent().getSerializableExtra("data");
        assertEquals("望京花园6号楼", picked.getAddress());
    }
}
