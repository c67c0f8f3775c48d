/*
 * Tests the technician's screen for recording a customer's car, which is started with the
 * customer's mobile and plate as extras. The screen is built through a Robolectric controller. The
 * chosen model is picked across the brand, series and style lists, and the style screen's intent
 * is then delivered back to that same instance. After a purchase date is picked, creating the car
 * finishes the screen, and the backend lists the car under the customer's mobile with its plate
 * and style id.
 */
package com.dorlenor.activity.oncalltechnician;

import android.content.Intent;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.car.CarInfoTest;
import com.dorlenor.activity.car.SelectCarBankActivity;
import com.dorlenor.activity.car.SelectCarStyleActivity;
import com.dorlenor.activity.car.SelectCarTypeActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CreateCustomerCarTest {

    /**
     * Closes every screen the test opened, so that none stays open for the next test.
     */
    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * A walk-in customer's car (the customer's mobile and plate handed in): refused without a model, then recorded
     * with brand, series, style and purchase date under the customer's mobile.
     */
    @Test
    public void customerCarRecorded() {
        Screens.backend().addTechnician("13915000061", "123456");
        SignIn.as("13915000061", "123456");
        // The mobile and plate arrive as extras; the stored car is checked for the same plate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCustomerCarActivity.class)
                .putExtra("phone", "13715000061").putExtra("plate", "浙A15061");
        // Built with a controller rather than Screens.open, so that newIntent can hand an intent
        // to this same instance later.
        ActivityController<CreateCustomerCarActivity> controller =
                Robolectric.buildActivity(CreateCustomerCarActivity.class, intent).setup();
        CreateCustomerCarActivity create = controller.get();
        create.findViewById(R.id.create_btn).performClick();
        // Creating without a chosen model is refused with a toast, and the screen stays open.
        Screens.waitFor("the refusal", () -> "请选择车型".equals(ShadowToast.getTextOfLatestToast()));

        create.findViewById(R.id.selectBank).performClick();
        // The brand list is opened from the intent that the create screen started.
        SelectCarBankActivity brands = Screens.open(SelectCarBankActivity.class, Shadows.shadowOf(create).getNextStartedActivity());
        ListView brandList = (ListView) brands.findViewById(R.id.list_view_select);
        Screens.waitFor("the brands", () -> Taps.rowPosition(brandList, "大众") >= 0);
        Taps.row(brandList, "大众");
        // Each list screen starts the next one when its row is tapped: brand, then series, then
        // style.
        SelectCarTypeActivity series = Screens.open(SelectCarTypeActivity.class,
                Shadows.shadowOf(brands).getNextStartedActivity());
        ListView seriesList = (ListView) series.findViewById(R.id.list_view_select);
        Screens.waitFor("the series", () -> Taps.rowPosition(seriesList, "朗逸") > 0);
        Taps.row(seriesList, "朗逸");
        SelectCarStyleActivity styles = Screens.open(SelectCarStyleActivity.class,
                Shadows.shadowOf(series).getNextStartedActivity());
        ListView styleList = (ListView) styles.findViewById(R.id.list_view_select);
        Screens.waitFor("the styles", () -> Taps.rowPosition(styleList, "2016款 1.6L 自动舒适版") >= 0);
        Taps.row(styleList, "2016款 1.6L 自动舒适版");
        // The style screen starts the create screen again instead of returning a result; newIntent
        // hands that intent to the existing instance.
        controller.newIntent(Shadows.shadowOf(styles).getNextStartedActivity());
        // The title joins brand, series and style with single spaces.
        assertEquals("大众 朗逸 2016款 1.6L 自动舒适版", CarInfoTest.text(create, R.id.bank_title));
        create.findViewById(R.id.carTimeLay).performClick();
        CarInfoTest.pickDate(create, 2016, 4, 1);

        create.findViewById(R.id.create_btn).performClick();
        // A successful create finishes the screen, so finishing shows the car was accepted.
        Screens.waitFor("the car", create::isFinishing);
        JsonObject car = Screens.backend().cars("13715000061").get(0).getAsJsonObject();
        assertEquals("浙A15061", car.get("plate").getAsString());
        // The stored style id belongs to the style picked in the list, which shows the choice
        // reached the backend.
        assertEquals(10102, car.get("styleId").getAsInt());
    }
}
