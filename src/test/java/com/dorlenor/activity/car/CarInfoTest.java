/*
 * Walks the car editor in Robolectric. For a new car, each chooser screen is opened from the
 * intent the previous one started. Its choice comes back either as a new intent to the editor or
 * as an activity result fed back by hand. The saved car is then checked in the backend and in the
 * maintenance log it opens. A second test completes an existing car opened from the car list.
 * pickDate, text and touchLetter drive the date dialog, read TextViews and touch the side index.
 */
package com.dorlenor.activity.car;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.maintenance.MaintenanceListActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.date.DatePickerDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarInfoTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * A new car: brand from the pinyin-indexed list, series, style back through onNewIntent, plate from the
     * province list and plate keyboard, purchase date; saved once however quickly the button is tapped again,
     * it opens its maintenance log. Without a brand, then without a plate, the save is refused.
     */
    @Test
    public void addCar() {
        Screens.backend().addMember("13600000092", "123456");
        SignIn.as("13600000092", "123456");
        // The editor is built through an ActivityController so the style screen's intent can be
        // delivered later with newIntent, which calls onNewIntent on this same instance.
        ActivityController<CarInfoActivity> controller = Robolectric.buildActivity(CarInfoActivity.class).setup();
        CarInfoActivity info = controller.get();
        ShadowActivity shadow = Shadows.shadowOf(info);
        info.findViewById(R.id.add_car_btn).performClick();
        assertEquals("亲! 请选择车型车系", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.selectBank).performClick();
        // Started activities are only recorded, so each chooser is opened from the intent its
        // predecessor started, read from that screen's shadow.
        SelectCarBankActivity brands = Screens.open(SelectCarBankActivity.class, shadow.getNextStartedActivity());
        ListView brandList = (ListView) brands.findViewById(R.id.list_view_select);
        Screens.waitFor("the brands", () -> brandList.getCount() == 10);
        assertEquals("A", text(brandList, 0, R.id.letter));
        // Touching D shows it in the overlay and scrolls the brands so that position 5 is first.
        // The filter "da" then leaves a single brand.
        touchLetter(brands, "D");
        assertEquals("D", ((TextView) brands.findViewById(R.id.dialog)).getText().toString());
        assertEquals(5, brandList.getFirstVisiblePosition());
        ((EditText) brands.findViewById(R.id.filter_edit)).setText("da");
        assertEquals(1, brandList.getCount());
        Taps.row(brandList, "大众");

        SelectCarTypeActivity series = Screens.open(SelectCarTypeActivity.class,
                Shadows.shadowOf(brands).getNextStartedActivity());
        ListView seriesList = (ListView) series.findViewById(R.id.list_view_select);
        // The test waits until the series is found past row 0. The next check asserts that the
        // 一汽-大众 row comes after 帕萨特.
        Screens.waitFor("the series", () -> Taps.rowPosition(seriesList, "速腾") > 0);
        assertTrue(Taps.rowPosition(seriesList, "一汽-大众") > Taps.rowPosition(seriesList, "帕萨特"));
        Taps.row(seriesList, "速腾");
        SelectCarStyleActivity styles = Screens.open(SelectCarStyleActivity.class,
                Shadows.shadowOf(series).getNextStartedActivity());
        ListView styleList = (ListView) styles.findViewById(R.id.list_view_select);
        Screens.waitFor("the styles", () -> styleList.getCount() == 2);
        Taps.row(styleList, "2016款 280TSI 自动豪华型");
        // The style screen's intent reaches the editor through newIntent. The title then joins
        // brand, series and style with spaces.
        controller.newIntent(Shadows.shadowOf(styles).getNextStartedActivity());
        assertEquals("大众 速腾 2016款 280TSI 自动豪华型", text(info, R.id.bank_title));

        info.findViewById(R.id.add_car_btn).performClick();
        assertEquals("亲!  请设置车牌号", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.numLay).performClick();
        // The plate screen is started for a result, so its intent is kept to pair with
        // receiveResult later.
        ShadowActivity.IntentForResult plateIntent = shadow.getNextStartedActivityForResult();
        SettingCarNumActivity plate = Screens.open(SettingCarNumActivity.class, plateIntent.intent);
        plate.findViewById(R.id.area_choice).performClick();
        GridView provinces = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.numGridView);
        // A cell for 苏 is built with getView, and its btnClick is tapped to pick the province from
        // the dialog's grid.
        provinces.getAdapter().getView(Taps.rowPosition(provinces, "苏"), null, provinces)
                .findViewById(R.id.btnClick).performClick();
        EditText number = (EditText) plate.findViewById(R.id.car_num);
        number.setText("E");
        // The number starts as E with the cursor after it, so each digit key appends. With the
        // province, E then 12345 gives 苏E12345.
        number.setSelection(1);
        GridView keys = (GridView) plate.findViewById(R.id.num_grid);
        for (String digit : new String[] {"1", "2", "3", "4", "5"}) {
            keys.performItemClick(null, Taps.rowPosition(keys, digit), 0);
        }
        plate.findViewById(R.id.btnRight).performClick();
        // The plate screen's result code and intent are handed to the editor through
        // receiveResult, which runs its onActivityResult.
        shadow.receiveResult(plateIntent.intent, Shadows.shadowOf(plate).getResultCode(),
                Shadows.shadowOf(plate).getResultIntent());
        assertEquals("苏E12345", text(info, R.id.num_title));

        info.findViewById(R.id.carTimeLay).performClick();
        // Framework date picker months start at 0, so month 2 is shown as 3: 2015-3-8.
        pickDate(info, 2015, 2, 8);
        assertEquals("2015-3-8", text(info, R.id.car_time));
        Button add = (Button) info.findViewById(R.id.add_car_btn);
        Taps.tap(add);
        Taps.tap(add);
        // the first tap turns the button off until the reply, so the second sends nothing
        assertFalse(add.isClickable());
        Screens.waitFor("the save", info::isFinishing);
        MaintenanceListActivity log = Screens.open(MaintenanceListActivity.class,
                Taps.nextScreen(MaintenanceListActivity.class));
        // The backend holds the plate typed and styleId 10302. The log shows the plate as its
        // title and 03-08 from the purchase date.
        JsonObject car = Screens.backend().cars("13600000092").get(0).getAsJsonObject();
        assertEquals("苏E12345", car.get("plate").getAsString());
        assertEquals(10302, car.get("styleId").getAsInt());
        Screens.waitFor("the log", () -> Screens.shows(log, "今天终于买车了"));
        assertEquals("苏E12345", text(log, R.id.title));
        assertTrue(Screens.shows(log, "03-08"));
        assertEquals(1, Screens.backend().cars("13600000092").size());
        // Exactly one car and no duplicate-plate toast show that the second tap sent no second
        // save.
        assertFalse(ShadowToast.showedToast("该车牌已添加"));
    }

    /** A car without a purchase date opens from my cars to be completed: the date saved, its log opens. */
    @Test
    public void completeCar() {
        Screens.backend().addMember("13600000097", "123456");
        // The car is added without a purchase date, so the editor opens with brand, series, style
        // and plate already filled.
        Screens.backend().addCar("13600000097", "浙G77777", 102, 10201, null, 0);
        SignIn.as("13600000097", "123456");
        MyCarListActivity cars = Screens.open(MyCarListActivity.class);
        ListView list = (ListView) cars.findViewById(R.id.contact_listview);
        Screens.waitFor("the car", () -> Taps.rowPosition(list, "浙G77777") >= 0);
        Taps.row(list, "浙G77777");
        CarInfoActivity info = Screens.open(CarInfoActivity.class, Taps.nextScreen(CarInfoActivity.class));
        assertEquals("完善车辆信息", text(info, R.id.title));
        assertEquals("大众 帕萨特 2016款 330TSI DSG尊荣版", text(info, R.id.bank_title));
        assertEquals("浙G77777", text(info, R.id.num_title));
        info.findViewById(R.id.carTimeLay).performClick();
        pickDate(info, 2016, 9, 1);
        info.findViewById(R.id.add_car_btn).performClick();
        Screens.waitFor("the save", info::isFinishing);
        Taps.nextScreen(MaintenanceListActivity.class);
        // boughtAt is positive only once the picked date is saved.
        assertTrue(Screens.backend().cars("13600000097").get(0).getAsJsonObject().get("boughtAt").getAsLong() > 0);
    }

    /** Sets the date on the shown picker dialog and confirms it. */
    public static void pickDate(Activity activity, int year, int month, int day) {
        // The idle lets the dialog fragment tagged datepicker show. The date is set on the
        // framework dialog it wraps, with a zero-based month (2 means March), and the last idle
        // lets the screen display it.
        Screens.idle();
        DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("datepicker");
        android.app.DatePickerDialog shown = (android.app.DatePickerDialog) picker.getDialog();
        shown.updateDate(year, month, day);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(AdapterView<?> list, int position, int id) {
        // Builds a fresh row with getView and a null convertView and reads one TextView in it, so
        // rows off the screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A finger on the side index at that letter. */
    private static void touchLetter(Activity activity, String letter) {
        android.view.View bar = activity.findViewById(R.id.sidrbar);
        // The index is split into 26 equal bands and y is the middle of the letter's band. For D,
        // 'D' - 'A' is 3, so y is the height times 3.5 over 26.
        float y = bar.getHeight() * (letter.charAt(0) - 'A' + 0.5f) / 26;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 10 is enough for the assertions that follow, and the idle lets
        // the list scroll before they run.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        Screens.idle();
    }
}
