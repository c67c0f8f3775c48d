/*
 * Robolectric test that opens the arrival-confirmation screen straight from a hand-built intent.
 * The intent carries the total price, plate, mileage and a one-item service list. The test then
 * checks the price shown and that booking without a phone number is refused with a toast. The
 * tear-down closes every screen Screens opened, so the next test starts empty.
 */
package com.dorlenor.activity.oncalltechnician;

import android.content.Intent;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.testing.Screens;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TechnicianCarConfirmArriveOrderTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Nothing in the app starts it: opened with its extras it shows the price, and asks for the customer's phone. */
    @Test
    public void opensOnItsOwn() {
        ServiceItemDTO item = new ServiceItemDTO();
        item.setName("更换空气滤芯");
        ArrayList<ServiceItemDTO> items = new ArrayList<>();
        items.add(item);
        // The extra keys must match the ones the activity reads. The item list goes in as a
        // parcelable list, so ServiceItemDTO has to be Parcelable for this call to compile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TechnicianCarConfirmArriveOrderActivity.class)
                .putExtra("countPrice", "65.00").putExtra("plate", "浙A15071").putExtra("kilometers", 12000)
                .putParcelableArrayListExtra("serviceItemDTOs", items);
        TechnicianCarConfirmArriveOrderActivity confirm = Screens.open(TechnicianCarConfirmArriveOrderActivity.class, intent);
        assertEquals("65.00", TechnicianOrderDetailTest.text(confirm, R.id.price));
        confirm.findViewById(R.id.btn_buy).performClick();
        // The phone field is never filled, so the click ends in the refusal toast asserted here.
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
    }
}
