/*
 * Drives the car chooser and the screens it starts under Robolectric. Each test seeds members and
 * cars through Screens.backend(), signs in with SignIn.as, opens screens with Screens.open and
 * follows the intents they start. Where one screen started another for a result, the test hands
 * that result back with receiveResult, innermost screen first, so the fill, style and chooser
 * screens each finish in turn. openChooser and list find the chooser's ListView inside its
 * pull-to-refresh view and wait for it to load, and tearDown closes all screens after each test.
 */
package com.dorlenor.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.maintenance.MaintenanceListActivity;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.dorlenor.activity.car.CarInfoTest.pickDate;
import static com.dorlenor.activity.car.CarInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The car chooser as an order screen opens it (for result 1, no extras). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCarTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A complete car comes back as the result; an incomplete one gets its style, mileage and date first, then comes back. */
    @Test
    public void chooseOrCompleteCar() {
        Screens.backend().addMember("13600000093", "123456");
        // The member gets one complete car (style 20102, a purchase date, 9000 km) and one
        // incomplete car (style 0, no date, 0 km); the incomplete car's id is kept to match the
        // saved row later.
        Screens.backend().addCar("13600000093", "浙C11111", 201, 20102, "2016-01-10", 9000);
        int incomplete = Screens.backend().addCar("13600000093", "浙C22222", 101, 0, null, 0);
        SignIn.as("13600000093", "123456");

        // Two cars are seeded, so the chooser is ready once its adapter holds two rows.
        ChoiceCarActivity choice = openChooser(2);
        // A complete car needs no more input: the tap sets RESULT_OK with the car as the "data"
        // extra and finishes the chooser.
        Taps.row(list(choice), "浙C11111");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(choice).getResultCode());
        MemberCarDTO chosen = (MemberCarDTO) Shadows.shadowOf(choice).getResultIntent().getSerializableExtra("data");
        assertEquals("浙C11111", chosen.getPlate());
        assertTrue(choice.isFinishing());

        // The first chooser has finished, so a fresh one is opened for the incomplete car.
        choice = openChooser(2);
        Taps.row(list(choice), "浙C22222");
        // An incomplete car starts the style screen for a result instead of returning. toStyle is
        // kept because its intent is needed when the style screen's result is handed back to the
        // chooser.
        ShadowActivity.IntentForResult toStyle = Shadows.shadowOf(choice).getNextStartedActivityForResult();
        FillCarStyleActivity style = Screens.open(FillCarStyleActivity.class, toStyle.intent);
        ListView styles = (ListView) style.findViewById(R.id.list_view_select);
        // Styles arrive from the backend after the screen opens; series 101 is expected to offer
        // three.
        Screens.waitFor("the styles", () -> styles.getCount() == 3);
        assertEquals("请选择大众 朗逸的车款", text(style, R.id.car_style_hit));
        // Pressing next with no row picked is refused with a toast and starts nothing.
        style.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择车款", ShadowToast.getTextOfLatestToast());
        Taps.row(styles, "2016款 230TSI DSG豪华版");
        style.findViewById(R.id.btn_next).performClick();

        // Picking a style and pressing next starts the mileage and date form for a result.
        ShadowActivity.IntentForResult next = Shadows.shadowOf(style).getNextStartedActivityForResult();
        FillCarInfoActivity fill = Screens.open(FillCarInfoActivity.class, next.intent);
        ((EditText) fill.findViewById(R.id.edit_km)).setText("31000");
        fill.findViewById(R.id.choice_time).performClick();
        pickDate(fill, 2014, 6, 1);
        fill.findViewById(R.id.btn_save).performClick();
        Screens.waitFor("the save", fill::isFinishing);
        // The incomplete car was added second, so it is entry 1 of the member's cars. The save has
        // updated that same row (same id) with the picked style 10103, 31000 km and a purchase
        // time.
        JsonObject saved = Screens.backend().cars("13600000093").get(1).getAsJsonObject();
        assertEquals(incomplete, saved.get("id").getAsInt());
        assertEquals(10103, saved.get("styleId").getAsInt());
        assertEquals(31000, saved.get("kilometrage").getAsInt());
        assertTrue(saved.get("boughtAt").getAsLong() > 0);
        // Saving also broadcasts an intent with action CHOICECAR.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "CHOICECAR".equals(i.getAction())));

        // The form's result goes back to the style screen, which answers RESULT_OK with the
        // completed car, carrying the style name and mileage, and finishes.
        Shadows.shadowOf(style).receiveResult(next.intent, Shadows.shadowOf(fill).getResultCode(),
                Shadows.shadowOf(fill).getResultIntent());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(style).getResultCode());
        MemberCarDTO completed = (MemberCarDTO) Shadows.shadowOf(style).getResultIntent().getSerializableExtra("data");
        assertEquals("2016款 230TSI DSG豪华版", completed.getStyleName());
        assertEquals(31000, completed.getKilometrage());
        assertTrue(style.isFinishing());

        // the chooser hands the completed car on as its own result
        Shadows.shadowOf(choice).receiveResult(toStyle.intent, Shadows.shadowOf(style).getResultCode(),
                Shadows.shadowOf(style).getResultIntent());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(choice).getResultCode());
        chosen = (MemberCarDTO) Shadows.shadowOf(choice).getResultIntent().getSerializableExtra("data");
        assertEquals("2016款 230TSI DSG豪华版", chosen.getStyleName());
        assertTrue(choice.isFinishing());
    }

    /** The chooser's "添加车辆" adds a car, which then shows in the chooser instead of its maintenance log. */
    @Test
    public void addCarFromChooser() {
        // The member has no cars, so the chooser is awaited with zero rows.
        Screens.backend().addMember("13600000094", "123456");
        SignIn.as("13600000094", "123456");
        ChoiceCarActivity choice = openChooser(0);
        // The right button starts CarInfoActivity as a plain start, not for a result, so its
        // intent is taken with getNextStartedActivity.
        choice.findViewById(R.id.btnRight).performClick();
        // The form is built through a controller so that the picked brand, series and style can be
        // delivered later with newIntent.
        ActivityController<CarInfoActivity> controller = Robolectric.buildActivity(CarInfoActivity.class,
                Shadows.shadowOf(choice).getNextStartedActivity()).setup();
        CarInfoActivity info = controller.get();

        MemberCarDTO picked = new MemberCarDTO();
        picked.setBrandId(2);
        picked.setBrandName("丰田");
        picked.setSeriesId(202);
        picked.setSeriesName("凯美瑞");
        picked.setStyleId(20201);
        picked.setStyleName("2015款 2.0G 豪华版");
        // The picked car reaches the running form as a new intent rather than as a result.
        controller.newIntent(new Intent(info, CarInfoActivity.class).putExtra("data", picked));
        // The plate row starts an input screen for a result; answering it with RESULT_OK and a
        // "plate" extra fills in the plate without opening that screen.
        info.findViewById(R.id.numLay).performClick();
        Shadows.shadowOf(info).receiveResult(Shadows.shadowOf(info).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("plate", "浙D33333"));
        info.findViewById(R.id.carTimeLay).performClick();
        pickDate(info, 2013, 0, 15);
        info.findViewById(R.id.add_car_btn).performClick();

        // The chooser, still open underneath, picks up the new car; a lookup of -1 means the plate
        // is not shown yet.
        Screens.waitFor("the new car in the chooser", () -> Taps.rowPosition(list(choice), "浙D33333") >= 0);
        assertTrue(info.isFinishing());
        Intent started;
        // Drains every intent the form started and checks that none opens MaintenanceListActivity.
        while ((started = Shadows.shadowOf(info).getNextStartedActivity()) != null) {
            assertTrue(!MaintenanceListActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // The new car is the member's only one, stored with style 20201 as delivered through the
        // new intent.
        assertEquals(20201, Screens.backend().cars("13600000094").get(0).getAsJsonObject().get("styleId").getAsInt());
    }

    /** A refused save of the mileage and date leaves the form usable for another try. */
    @Test
    public void refusedCompletionCanBeRetried() {
        SignIn.as("13800000000", "123456");
        // Car id 99999 is not seeded, so the backend refuses the save with the "车辆不存在" message.
        MemberCarDTO gone = new Gson().fromJson("{id: 99999, plate: '浙A00000', brandName: '大众', brandLogo: '',"
                + " seriesId: 101, seriesName: '朗逸'}", MemberCarDTO.class);
        FillCarInfoActivity fill = Screens.open(FillCarInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillCarInfoActivity.class).putExtra("data", gone));
        ((EditText) fill.findViewById(R.id.edit_km)).setText("100");
        fill.findViewById(R.id.choice_time).performClick();
        pickDate(fill, 2014, 6, 1);
        View save = fill.findViewById(R.id.btn_save);
        save.performClick();
        Screens.waitFor("the refusal", () -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, both the save and left buttons take clicks again and no result has
        // been set, so the form stays open for another try.
        assertTrue(save.isClickable());
        assertTrue(fill.leftButton.isClickable());
        assertNull(Shadows.shadowOf(fill).getResultIntent());
    }

    /**
     * Opens the chooser and waits until its adapter holds exactly cars rows; any other count keeps
     * the wait going.
     */
    private static ChoiceCarActivity openChooser(int cars) {
        ChoiceCarActivity choice = Screens.open(ChoiceCarActivity.class);
        Screens.waitFor("the cars", () -> list(choice).getAdapter().getCount() == cars);
        return choice;
    }

    /**
     * The chooser's rows sit in a ListView nested inside the pull-to-refresh view, found by type.
     */
    private static ListView list(ChoiceCarActivity choice) {
        return Screens.find(choice.findViewById(R.id.pulltorefreshView), ListView.class);
    }
}
