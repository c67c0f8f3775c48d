/*
 * Drives an on-call repair order from start to finish through Robolectric screens. The backend is
 * seeded with a member, a default car and one kept on-call address, and the problem screen is
 * reached from the home module. The test enters a problem, a description and one generated photo;
 * the confirmation screen then takes the address through a screen opened for a result, plus the
 * first time slot. Finally the order the backend stored is read back field by field. The photo
 * selector reads its album from a system property that the test sets, so the teardown clears that
 * property along with the open screens.
 */
package com.dorlenor.activity.oncallmaintain;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.address.AddressControlActivity;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.swipelistview.SwipeMenuListView;
import com.google.gson.JsonObject;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.dorlenor.activity.oncallmaintain.OrderScreens.forResult;
import static com.dorlenor.activity.oncallmaintain.OrderScreens.handBack;
import static com.dorlenor.activity.oncallmaintain.OrderScreens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RepairOrderTest {

    /**
     * Runs after each test, whether it passed or failed, so that neither the album property nor an
     * open screen carries over into the next test.
     */
    @After
    public void tearDown() {
        System.clearProperty(PhotoSelectorActivity.PROPERTY_DIR);
        Screens.closeAll();
    }

    /**
     * From the home module: the problem with a photo for the default car (refused without a description), then a
     * kept on-call address, which brings its phone, and the first slot.
     */
    @Test
    public void repairOrder() throws Exception {
        // Seeds the member and the default car; the problem screen must show this plate before the
        // first tap.
        MaintenanceOrderTest.member("13713000011", "浙A13011");
        Screens.backend().addAddress("13713000011", AddressType.oncallAddress.getCode(), 1, "5幢101");
        DoorMaintenanceActivity problem = OrderScreens.fromHome("上门维修", DoorMaintenanceActivity.class);
        // The car text is filled in after the screen opens, so the test polls for it rather than
        // reading it once.
        Screens.waitFor("the default car", () -> "浙A13011".equals(text(problem, R.id.car_series_txt)));
        problem.findViewById(R.id.next_btn).performClick();
        // Without a description, Next is refused with a toast and the screen stays open, which is
        // why problem is used again below.
        assertEquals("请详细描述你的问题!", ShadowToast.getTextOfLatestToast());

        Screens.findText(problem.findViewById(R.id.radio_group), "刹车").performClick();
        ((EditText) problem.findViewById(R.id.input_detail_problem)).setText("刹车时有异响");
        // The counter shows the typed length over a limit of 500: the six-character description
        // gives 6/500.
        assertEquals("6/500", text(problem, R.id.text_num));
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "repair-album");
        album.mkdirs();
        // A blank 16 by 16 JPEG is enough to put one picture in the album; its content is never
        // checked.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", new File(album, "brake.jpg"));
        // Points the photo selector at this album; tearDown clears the property.
        System.setProperty(PhotoSelectorActivity.PROPERTY_DIR, album.getPath());
        GridView photos = (GridView) problem.findViewById(R.id.pic_fragment);
        // Before any photo is added, the grid holds only the add cell, so a child count of one
        // means it is ready to tap.
        Screens.waitFor("the add cell", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.ivChoicePic).performClick();
        // The add cell opens a source dialog; its album row starts the photo selector, which is
        // opened from the intent the problem screen started.
        ShadowDialog.getLatestDialog().findViewById(R.id.user_album_layout).performClick();
        PhotoSelectorActivity gallery = Screens.open(PhotoSelectorActivity.class,
                Shadows.shadowOf(problem).getNextStartedActivity());
        Screens.find(gallery.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        // The done label counts chosen photos over a maximum of four, so 1/4 confirms that exactly
        // one is picked.
        Screens.findText(gallery.getWindow().getDecorView(), "完成(1/4)").performClick();
        // The adapter counts the photos plus the add cell, so one photo gives a count of two.
        Screens.waitFor("the photo", () -> photos.getAdapter().getCount() == 2);
        problem.findViewById(R.id.next_btn).performClick();

        CarConfirmationOrderActivity confirm = Screens.open(CarConfirmationOrderActivity.class,
                Taps.nextScreen(CarConfirmationOrderActivity.class));
        assertEquals("上门维修需要支付的金额,以最终确认的故障维修费用为准", text(confirm, R.id.hint_msg));
        confirm.rightButton.performClick();
        // The right button starts the address list for a result; forResult checks its class and
        // records the intent, so that handBack answers that same request.
        AddressControlActivity addresses = forResult(confirm, AddressControlActivity.class);
        SwipeMenuListView list = addresses.findViewById(R.id.contact_listview);
        // Exactly one row is expected: the address seeded above.
        Screens.waitFor("the kept addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row text joins province, city, district and the detail given to addAddress; the
        // district and detail reappear in the stored order below.
        Taps.row(list, "浙江省杭州市西湖区5幢101");
        handBack(confirm, addresses);
        // The phone shown comes from the chosen address, which proves the result arrived before
        // the slot is picked.
        assertEquals("13713000011", text(confirm, R.id.address_phone_txt));
        OrderScreens.pickFirstSlot(confirm);
        // Drops the screens started so far, so that the next started screen seen is the success
        // screen.
        OrderScreens.clearStarted();
        confirm.findViewById(R.id.btn_order_confirm).performClick();

        CarMainTainOrderSuccessActivity success = Screens.follow(CarMainTainOrderSuccessActivity.class);
        assertEquals("oncallrepair", success.getIntent().getStringExtra("orderType"));
        // The success screen's intent carries the new order id; with no id the lookup would use 0.
        JsonObject order = Screens.backend().orderData(success.getIntent().getIntExtra("orderId", 0));
        assertEquals("刹车", order.getAsJsonArray("concerns").get(0).getAsString());
        assertEquals("刹车时有异响", order.get("description").getAsString());
        // One image, matching the single picked photo.
        assertEquals(1, order.getAsJsonArray("images").size());
        assertEquals("西湖区", order.get("district").getAsString());
        assertEquals("5幢101", order.get("address").getAsString());
    }
}
