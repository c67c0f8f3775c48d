/*
 * Robolectric tests of the technician's car exam during an on-call maintenance order. In the first
 * test, the order is created, service is started with a VIN and mileage, and one category is
 * marked normal with a gallery photo and saved. Its upload runs in ExamProjectUploadService, which
 * the test drives by hand through a ServiceController. A second category is refused on save
 * because a fill-in value was cleared. The report is then generated, and the car's maintenance log
 * must hold it with the entered mileage, memo and one image. Two further uploads, sent after the
 * report, must each broadcast the list position of their own category. The second test opens the
 * exam before service starts and expects the retry view.
 */
package com.dorlenor.activity.oncalltechnician;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.oncalltechnician.exam.CarExamActivity;
import com.dorlenor.activity.oncalltechnician.exam.SaveExamProjectActivity;
import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.dorlenor.service.ExamProjectUploadService;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.JsonObject;
import com.photoselector.ui.PhotoSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CarExamTest {

    @After
    public void tearDown() {
        // The photo selector reads its directory from this system property, so it is cleared to
        // keep the next test from seeing this test's album.
        System.clearProperty(PhotoSelectorActivity.PROPERTY_DIR);
        Screens.closeAll();
    }

    /**
     * During the service the technician examines the car: one category's results with a photo are uploaded in the
     * background (a cleared fill-in value elsewhere counts as untested), the report is generated, and it joins the
     * car's maintenance log; the order then offers the report. Uploads refused afterwards each name their own category.
     */
    @Test
    public void categoryWithPhotoReported() throws IOException {
        // Orders.order returns the id of the order the technician then serves; the member and
        // plate numbers keep this order apart from other tests.
        int orderId = Orders.order("13715000031", "浙A15031", "oncallmaintain", Orders.OIL_CHANGE);
        // The member's first car is the one whose maintenance log is read at the end of the test.
        int carId = Screens.backend().cars("13715000031").get(0).getAsJsonObject().get("id").getAsInt();
        Screens.backend().addTechnician("13915000031", "123456");
        SignIn.as("13915000031", "123456");
        TechnicianOrderDetailActivity detail = TechnicianOrderDetailTest.openFromList(orderId);
        // Starting service asks for the VIN and mileage in a dialog; the 22000 km typed here must
        // come back in the report.
        detail.findViewById(R.id.btn_start_serivce).performClick();
        Dialog vin = ShadowDialog.getLatestDialog();
        ((EditText) vin.findViewById(R.id.vin_num)).setText("LSVAB2180E2015031");
        ((EditText) vin.findViewById(R.id.km_edit)).setText("22000");
        vin.findViewById(R.id.comfrim).performClick();
        // The exam button is shown only once the service is under way, so the wait confirms that
        // the start succeeded.
        Screens.waitFor("the service", () -> detail.findViewById(R.id.btn_exam).isShown());

        detail.findViewById(R.id.btn_exam).performClick();
        Intent examIntent = Taps.nextScreen(CarExamActivity.class);
        // The exam screen is opened with the very intent the click started, so it gets that
        // intent's extras; examIntent is kept to deliver the exam's result back to the detail
        // screen later.
        CarExamActivity exam = Screens.open(CarExamActivity.class, examIntent);
        ListView categories = (ListView) exam.findViewById(R.id.exam_list);
        // The exam must list exactly 7 categories before a row is tapped.
        Screens.waitFor("the categories", () -> categories.getAdapter().getCount() == 7);
        Taps.row(categories, "车身及车内检测");
        Intent saveIntent = Taps.nextScreen(SaveExamProjectActivity.class);
        SaveExamProjectActivity save = Screens.open(SaveExamProjectActivity.class, saveIntent);
        ViewGroup items = (ViewGroup) save.findViewById(R.id.exam_lay);
        // Every item of this category gets its "正常" option clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            Screens.findText(items.getChildAt(i), "正常").performClick();
        }
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "exam-album");
        album.mkdirs();
        // A blank 16x16 JPEG is written into a cache folder, and the property points the gallery
        // at that folder, so the gallery has exactly that one picture to offer.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", new File(album, "scratch.jpg"));
        System.setProperty(PhotoSelectorActivity.PROPERTY_DIR, album.getPath());
        GridView photos = (GridView) items.getChildAt(0).findViewById(R.id.pic_gridview);
        // Cell 0 of the first item's photo grid is clicked to choose a picture; the album option
        // of the dialog that follows leads to the gallery.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.ivChoicePic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_album_layout).performClick();
        // The gallery is opened with the intent the save screen started, as the platform would
        // open it.
        PhotoSelectorActivity gallery = Screens.open(PhotoSelectorActivity.class, Shadows.shadowOf(save).getNextStartedActivity());
        Screens.find(gallery.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        Screens.findText(gallery.getWindow().getDecorView(), "完成(1/4)").performClick();
        // The grid grows to two cells once the chosen photo comes back from the gallery.
        Screens.waitFor("the photo", () -> photos.getAdapter().getCount() == 2);

        save.findViewById(R.id.btn_saved).performClick();
        // Saving finishes the save screen; the upload service it requested is started below with
        // the intent it recorded.
        Screens.waitFor("the save", save::isFinishing);
        // the host starts the upload service the screen asked for
        Intent upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The controller is kept so that more uploads can later go through the same service
        // instance with new start ids.
        ServiceController<ExamProjectUploadService> uploads =
                Robolectric.buildService(ExamProjectUploadService.class, upload).create().startCommand(0, 1);
        // The save screen's result is handed to the exam screen by hand, as if the save screen had
        // returned RESULT_OK.
        Shadows.shadowOf(exam).receiveResult(saveIntent, Activity.RESULT_OK, null);
        Screens.waitFor("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // a fill-in value typed and then cleared leaves its item untested
        Taps.row(categories, "渗漏及液面检测");
        Intent fluidsIntent = Taps.nextScreen(SaveExamProjectActivity.class);
        SaveExamProjectActivity fluids = Screens.open(SaveExamProjectActivity.class, fluidsIntent);
        ViewGroup fluidItems = (ViewGroup) fluids.findViewById(R.id.exam_lay);
        // Some items have no "正常" option, so they are skipped here and get their values typed
        // below.
        for (int i = 0; i < fluidItems.getChildCount(); i++) {
            TextView normal = Screens.findText(fluidItems.getChildAt(i), "正常");
            if (normal != null) {
                normal.performClick();
            }
        }
        EditText water = (EditText) fluidItems.getChildAt(1).findViewById(R.id.fill_item_ed);
        // A value typed and then cleared counts as untested, so saving is refused and the toast
        // names that item.
        water.setText("1.5");
        water.setText("");
        ((EditText) fluidItems.getChildAt(5).findViewById(R.id.fill_item_ed)).setText("25");
        fluids.findViewById(R.id.btn_saved).performClick();
        assertEquals("制动液未检测", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, so nothing from this category is saved.
        assertFalse(fluids.isFinishing());

        ((EditText) exam.findViewById(R.id.mark_ed)).setText("刹车片偏薄，建议下次保养更换");
        exam.findViewById(R.id.btn_gener).performClick();
        // Generating the report asks for confirmation; the exam screen finishes once the report is
        // done.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        Screens.waitFor("the report", exam::isFinishing);
        // The exam's own result code is handed to the detail screen with examIntent, which makes
        // the review button appear.
        Shadows.shadowOf(detail).receiveResult(examIntent, Shadows.shadowOf(exam).getResultCode(), null);
        Screens.waitFor("the report button", () -> detail.findViewById(R.id.btn_review).isShown());

        JsonObject report = null;
        // The loop ends with the last entry of the car's maintenance log in report; with an empty
        // log, report stays null and the next line fails.
        for (int i = 0; i < Screens.backend().maintenances(carId).size(); i++) {
            report = Screens.backend().maintenances(carId).get(i).getAsJsonObject();
        }
        // The report entry has type 4, the mileage from the VIN dialog, the memo typed on the exam
        // screen and the one uploaded photo.
        assertEquals(4, report.get("maintainType").getAsInt());
        assertEquals(22000, report.get("kilometrage").getAsInt());
        assertEquals("刹车片偏薄，建议下次保养更换", report.get("memo").getAsString());
        assertEquals(1, report.getAsJsonArray("images").size());

        // two more categories queued one behind the other are refused (the exam is reported): each failure hands
        // back the place of its own category
        for (int order = 2; order <= 3; order++) {
            // The categories at positions 1 and 2 are sent with start ids 2 and 3, each in a copy
            // of the first upload intent with its own "data" extra.
            CategoryProjectDTO category = (CategoryProjectDTO) categories.getAdapter().getItem(order - 1);
            uploads.withIntent(new Intent(upload).putExtra("data", category)).startCommand(0, order);
        }
        List<Integer> failed = new ArrayList<>();
        Screens.waitFor("the refusals", () -> {
            // The list is rebuilt on each check of the condition, so broadcasts counted in an
            // earlier check are not counted twice.
            failed.clear();
            for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (ExamProjectUploadService.FINISH_UPLOAD_ACTION.equals(sent.getAction())) {
                    failed.add(sent.getIntExtra("pos", -1));
                }
            }
            // The count runs over every broadcast the application has sent, so the wait holds only
            // when exactly two carry FINISH_UPLOAD_ACTION.
            return failed.size() == 2;
        });
        // The two uploads may finish in either order, so the positions are sorted before being
        // compared with the adapter positions 1 and 2.
        Collections.sort(failed);
        assertEquals(Arrays.asList(1, 2), failed);
    }

    /** A failed start of the exam leaves the retry view (not a blank screen). */
    @Test
    public void failedStartOffersRetry() {
        int orderId = Orders.order("13715000032", "浙A15032", "oncallmaintain", Orders.OIL_CHANGE);
        Screens.backend().addTechnician("13915000032", "123456");
        SignIn.as("13915000032", "123456");
        // the order waits for service: its exam can't begin
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarExamActivity.class)
                .putExtra("orderId", orderId).putExtra("carId", 1);
        CarExamActivity exam = Screens.open(CarExamActivity.class, intent);
        View retry = exam.findViewById(R.id.uiReLoadView);
        // Once the refusal arrives, the retry view must be visible and the last toast must carry
        // the server's message.
        Screens.waitFor("the refusal", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals("请先开始服务", ShadowToast.getTextOfLatestToast());
    }
}
