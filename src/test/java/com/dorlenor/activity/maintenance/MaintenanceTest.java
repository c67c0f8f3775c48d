/*
 * Tests the car maintenance log in three ways: reading seeded records and their two kinds of
 * detail, adding a record with a photo from the album, and editing then deleting a record.
 * Members, cars and records are created on the test backend through Screens.backend(), and the
 * same backend is read back to check what the screens saved. A screen covered by a later one is
 * paused and stopped through its ActivityController and later restarted and resumed, and the log
 * reloads its rows on that resume. tearDown clears the photo selector's directory property and
 * closes all screens.
 */
package com.dorlenor.activity.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.car.MyCarListActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static com.dorlenor.activity.car.CarInfoTest.pickDate;
import static com.dorlenor.activity.car.CarInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    @After
    public void tearDown() {
        // addRecord points the photo selector at its own album, so the property must not outlive
        // that test.
        System.clearProperty(PhotoSelectorActivity.PROPERTY_DIR);
        Screens.closeAll();
    }

    /** The seeded car's log from my cars: a technician's exam with its report, a store's service with its fees. */
    @Test
    public void logAndItsDetails() {
        SignIn.as("13800000000", "123456");
        MyCarListActivity cars = Screens.open(MyCarListActivity.class);
        ListView carList = (ListView) cars.findViewById(R.id.contact_listview);
        // The car list loads from the backend, so the plate's row is awaited before it is tapped.
        Screens.waitFor("the car", () -> Taps.rowPosition(carList, "浙A12345") >= 0);
        Taps.row(carList, "浙A12345");
        MaintenanceListActivity log = Screens.follow(MaintenanceListActivity.class);
        ListView rows = list(log);
        // The seeded car has three records. The newest, at row 0, is the exam at 15000km, and the
        // purchase note is last at row 2.
        Screens.waitFor("the log", () -> rows.getAdapter().getCount() == 3);
        assertEquals(2, Taps.rowPosition(rows, "今天终于买车了"));
        assertTrue(Taps.rowPosition(rows, "15000km") == 0 && Taps.rowPosition(rows, "检测") == 0);

        Taps.row(rows, "检测");
        MainTainInnerTechnicianDetailActivity exam = Screens.follow(MainTainInnerTechnicianDetailActivity.class);
        Screens.waitFor("the exam", () -> Screens.shows(exam, "检测技师:李师傅"));
        assertTrue(Screens.shows(exam, "15000km") && Screens.shows(exam, "2017-06-18"));
        exam.findViewById(R.id.exam_report).performClick();
        Intent report = Taps.nextScreen(WapDetailActivity.class);
        // Only the prefix is checked, because the exam-specific rest of the report link follows
        // the test backend's base URL.
        assertTrue(report.getStringExtra("linkUrl").startsWith(Screens.backend().url() + "/wap/carExam/"));

        Taps.row(rows, "保养");
        MaintenanceDetailActivity service = Screens.follow(MaintenanceDetailActivity.class);
        Screens.waitFor("the service", () -> Screens.shows(service, "398.0"));
        assertTrue(Screens.shows(service, "维保地址: 杭州市西湖区文三路259号"));
        // The parts fee and the labour fee sit in separate sections, so each text is looked for
        // inside its own section. X1 is the quantity shown with the labour.
        assertTrue(Screens.findText(service.findViewById(R.id.product_cost), "更换机油机滤") != null);
        assertTrue(Screens.shows(service, "￥60.0") && Screens.shows(service, "￥80.0"));
        assertTrue(Screens.findText(service.findViewById(R.id.science_cost), "￥299.0") != null);
        assertTrue(Screens.findText(service.findViewById(R.id.science_cost), "X1") != null);
        // A store's service record has no exam report, so that button is hidden, unlike on the
        // technician's exam.
        assertEquals(View.GONE, service.findViewById(R.id.exam_report).getVisibility());
    }

    /** A record with a photo from the album; back on the log it shows. */
    @Test
    public void addRecord() throws Exception {
        // A fresh member and car keep this test's records apart from the seeded car and from other
        // tests.
        Screens.backend().addMember("13600000095", "123456");
        int carId = Screens.backend().addCar("13600000095", "浙E55555", 301, 30101, "2016-02-01", 8000);
        SignIn.as("13600000095", "123456");
        ActivityController<MaintenanceListActivity> logController = openLog("13600000095");
        MaintenanceListActivity log = logController.get();
        log.findViewById(R.id.add_maintenance).performClick();
        // The add button first shows a choice dialog. Its add button starts the add screen, whose
        // intent is taken from the log's shadow and opened by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.discout_add_btn).performClick();
        Intent addIntent = Shadows.shadowOf(log).getNextStartedActivity();
        // The log is paused and stopped as if covered by the add screen, so that
        // restart().resume() at the end triggers its reload.
        logController.pause().stop();
        MainTainAddActivity add = Screens.open(MainTainAddActivity.class, addIntent);

        add.findViewById(R.id.time_lay).performClick();
        pickDate(add, 2017, 7, 20);
        ((EditText) add.findViewById(R.id.man_mileage)).setText("26000");
        add.findViewById(R.id.radio_repair).performClick();
        ((EditText) add.findViewById(R.id.man_mark)).setText("更换刹车片");
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        album.mkdirs();
        // A 16x16 JPEG in the album gives the photo selector exactly one picture to list.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", new File(album, "brake.jpg"));
        System.setProperty(PhotoSelectorActivity.PROPERTY_DIR, album.getPath());
        GridView photos = (GridView) add.findViewById(R.id.pic_fragment);
        // The photo grid starts with a single add cell. Once one photo is chosen the adapter holds
        // two items, which the wait further on polls for.
        Screens.waitFor("the add cell", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.ivChoicePic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_album_layout).performClick();
        PhotoSelectorActivity gallery = Screens.open(PhotoSelectorActivity.class,
                Shadows.shadowOf(add).getNextStartedActivity());
        ListView pictures = Screens.find(gallery.getWindow().getDecorView(), ListView.class);
        // The first picture is selected, and the done button's label then counts the one picked.
        pictures.performItemClick(null, 0, 0);
        Screens.findText(gallery.getWindow().getDecorView(), "完成(1/4)").performClick();
        Screens.waitFor("the photo", () -> photos.getAdapter().getCount() == 2);

        add.findViewById(R.id.btnRight).performClick();
        // Saving finishes the add screen, and only after that does the backend hold the record.
        // Choosing the repair radio is stored as maintainType 2.
        Screens.waitFor("the save", add::isFinishing);
        JsonObject record = Screens.backend().maintenances(carId).get(0).getAsJsonObject();
        assertEquals(26000, record.get("kilometrage").getAsInt());
        assertEquals(2, record.get("maintainType").getAsInt());
        assertEquals("更换刹车片", record.get("memo").getAsString());
        assertEquals(1, record.getAsJsonArray("images").size());

        // Restarting and resuming the stopped log reloads it. The new repair record is newest, so
        // it sits at row 0.
        logController.restart().resume();
        Screens.waitFor("the new record", () -> Screens.shows(log, "26000km"));
        assertEquals(0, Taps.rowPosition(list(log), "维修"));
    }

    /** A record the member entered: edited from its detail, then deleted, back on the log without it. */
    @Test
    public void editAndDeleteRecord() {
        Screens.backend().addMember("13600000096", "123456");
        int carId = Screens.backend().addCar("13600000096", "浙F66666", 401, 40101, "2016-03-01", 6000);
        // The record is dated one day back (86400000 ms) at 5000km with type 1, which the log
        // shows as 保养.
        Screens.backend().addMaintenance(carId, System.currentTimeMillis() - 86400000L, 5000, 1, "首保");
        SignIn.as("13600000096", "123456");
        ActivityController<MaintenanceListActivity> logController = openLog("13600000096");
        MaintenanceListActivity log = logController.get();
        Taps.row(list(log), "保养");
        // The detail is built through a controller so that the edit screen's return can later be
        // delivered to this same instance with newIntent.
        ActivityController<MainTainInnerDetailActivity> detailController = Robolectric.buildActivity(
                MainTainInnerDetailActivity.class, Shadows.shadowOf(log).getNextStartedActivity()).setup();
        logController.pause().stop();
        MainTainInnerDetailActivity detail = detailController.get();
        Screens.waitFor("the record", () -> Screens.shows(detail, "备注： 首保"));
        assertTrue(Screens.shows(detail, "5000km"));

        MainTainEditActivity edit = openEditor(detail);
        EditText mileage = (EditText) edit.findViewById(R.id.man_mileage);
        assertEquals("5000", mileage.getText().toString());
        mileage.setText("5200");
        edit.findViewById(R.id.radio_repair).performClick();
        edit.findViewById(R.id.btnRight).performClick();
        Screens.waitFor("the edit", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5200, Screens.backend().maintenances(carId).get(0).getAsJsonObject().get("kilometrage").getAsInt());
        // Saving the edit starts the detail screen again. That intent goes to the existing detail,
        // which must reload and show both the new mileage and the repair type.
        detailController.newIntent(Taps.nextScreen(MainTainInnerDetailActivity.class));
        Screens.waitFor("the edited record", () -> Screens.shows(detail, "5200km") && Screens.shows(detail, "维修"));

        edit = openEditor(detail);
        // Delete asks for confirmation in a dialog, and only its confirm button removes the record
        // from the backend.
        edit.findViewById(R.id.man_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Screens.backend().maintenances(carId).size());
        // After deleting, the editor starts the log. That intent is delivered to the stopped log
        // before it restarts, so its reload runs with it.
        Intent back = Taps.nextScreen(MaintenanceListActivity.class);
        logController.newIntent(back).restart().resume();
        Screens.waitFor("the log without it", () -> list(log).getAdapter().getCount() == 1);
        // The title still names the car after its only record is gone.
        assertEquals("浙F66666", text(log, R.id.title));
    }

    /**
     * The detail's right button starts the editor for a result, and the editor is opened from that
     * recorded intent. Idling the main looper for 600 ms runs the editor's delayed posted work
     * before the test reads its fields.
     */
    private static MainTainEditActivity openEditor(MainTainInnerDetailActivity detail) {
        detail.findViewById(R.id.btnRight).performClick();
        MainTainEditActivity edit = Screens.open(MainTainEditActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivityForResult().intent);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return edit;
    }

    /** The log of the member's first car, as my cars opens it. */
    private static ActivityController<MaintenanceListActivity> openLog(String mobile) {
        // The member's first car is read as JSON from the backend and turned into the MemberCarDTO
        // extra that the log expects. firstAddFinish is false, so the log opens as it does from
        // the car list. The returned controller is already set up and its list holds at least one
        // row.
        MemberCarDTO car = new Gson().fromJson(Screens.backend().cars(mobile).get(0), MemberCarDTO.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceListActivity.class)
                .putExtra("carDTO", car).putExtra("firstAddFinish", false);
        ActivityController<MaintenanceListActivity> controller = Robolectric.buildActivity(
                MaintenanceListActivity.class, intent).setup();
        Screens.waitFor("the log", () -> list(controller.get()).getAdapter().getCount() > 0);
        return controller;
    }

    private static ListView list(Activity log) {
        // The log's ListView sits inside the pull-to-refresh view, so it is searched for within
        // that view.
        return Screens.find(log.findViewById(R.id.pulltorefreshView), ListView.class);
    }
}
