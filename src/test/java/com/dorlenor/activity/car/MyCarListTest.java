/*
 * Walks from the home screen's mine tab to MyCarListActivity and exercises a seeded car's row. A
 * tap opens the car's maintenance log. The swipe menu's delete, once confirmed in a dialog,
 * removes the car and its maintenance records from the backend and switches the screen to its
 * empty state, whose button opens CarInfoActivity.
 */
package com.dorlenor.activity.car;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.maintenance.MaintenanceListActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCarListTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** From the mine tab: the member's cars, a row opens its maintenance log, swipe-delete empties the list. */
    @Test
    public void listOpenAndSwipeDelete() {
        Screens.backend().addMember("13600000091", "123456");
        int carId = Screens.backend().addCar("13600000091", "浙B66666", 201, 20101, "2015-09-20", 12000);
        // The car gets one maintenance record, so the delete can be checked to remove it too.
        Screens.backend().addMaintenance(carId, System.currentTimeMillis(), 12000, 1, null);
        SignIn.as("13600000091", "123456");
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        // Switches to the mine tab; idle lets the tab show before its car count row is tapped.
        home.findViewById(R.id.btn_user).performClick();
        Screens.idle();
        home.findViewById(R.id.carNumLay).performClick();
        MyCarListActivity cars = Screens.follow(MyCarListActivity.class);
        ListView list = (ListView) cars.findViewById(R.id.contact_listview);
        Screens.waitFor("the car list", () -> Screens.shows(cars, "浙B66666"));
        assertTrue(Screens.shows(cars, "卡罗拉"));

        Taps.row(list, "浙B66666");
        Taps.nextScreen(MaintenanceListActivity.class);

        // The row's second child is its swipe menu, and that menu's first child is the delete
        // button, which asks for confirmation before deleting.
        View menu = ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        ((ViewGroup) menu).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        // An emptied list hides the ListView and shows the add-car layout instead.
        Screens.waitFor("the delete", () -> cars.findViewById(R.id.add_the_car_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, Screens.backend().cars("13600000091").size());
        assertEquals(0, Screens.backend().maintenances(carId).size());
        assertEquals(View.GONE, list.getVisibility());

        cars.findViewById(R.id.add_the_car_btn).performClick();
        Taps.nextScreen(CarInfoActivity.class);
    }
}
