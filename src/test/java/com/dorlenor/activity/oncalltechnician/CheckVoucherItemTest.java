/*
 * Exercises the technician's voucher validation tab in two ways: with a code typed into the tab,
 * and with a code scanned from a QR image that the test generates. Each test seeds a member, a
 * voucher with one single-use item and a technician, then signs in as that technician. It follows
 * the screens that validation starts: the owner's data when the voucher asks for it, then the item
 * choice, then the success screen. Repeat checks of a used code, and an unknown code, must each be
 * refused with a toast. Native graphics mode lets the QR bitmap be drawn and compressed to PNG.
 */
package com.dorlenor.activity.oncalltechnician;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorlenor.R;
import com.dorlenor.activity.oncalltechnician.validate.CheckOwnersInfoActivity;
import com.dorlenor.activity.oncalltechnician.validate.CheckOwnersInfoSuccessActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.util.QrCodeUtils;
import com.dorlenor.zxing.a.e;
import com.dorlenor.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckVoucherItemTest {

    /**
     * Clears the image property so that no later test reads this test's picture.
     */
    @After
    public void tearDown() {
        System.clearProperty(e.PROPERTY_IMAGE);
        Screens.closeAll();
    }

    /**
     * A typed code of a voucher whose product asks for the owner's data: the first check records the owner's mobile
     * and plate, then an item is used up and the check succeeds. The used-up code, and an unknown one, are refused.
     */
    @Test
    public void typedCodeCheckedAndUsed() {
        Screens.backend().addMember("13715000041", "123456");
        // The voucher holds one use of the named item, so a single confirm uses it up.
        String code = Screens.backend().addVoucher("13715000041", 11, Map.of("更换机油", 1));
        Screens.backend().addTechnician("13915000041", "123456");
        SignIn.as("13915000041", "123456");
        TechnicianActivity technician = validationTab();
        // The typed code goes through the same validate button as any check; the owner's screen is
        // expected next.
        submit(technician, code);
        CheckOwnersInfoActivity owner = Screens.follow(CheckOwnersInfoActivity.class);
        // The owner's screen shows the code as usable once the voucher has loaded.
        Screens.waitFor("the voucher", () -> Screens.shows(owner, "凭证号:" + code + "可用"));
        // The identity section stays hidden for this voucher, so only the mobile and plate fields
        // are filled.
        assertEquals(View.GONE, owner.findViewById(R.id.identity_lay).getVisibility());
        ((EditText) owner.findViewById(R.id.ed_phone)).setText("13715000041");
        ((EditText) owner.findViewById(R.id.ed_car_num)).setText("浙a15041");
        owner.findViewById(R.id.validate).performClick();

        CheckVoucherItemActivity items = Screens.follow(CheckVoucherItemActivity.class);
        ViewGroup choices = (ViewGroup) items.findViewById(R.id.choice_items);
        tick(choices, "更换机油");
        items.findViewById(R.id.confirm).performClick();
        CheckOwnersInfoSuccessActivity success = Screens.follow(CheckOwnersInfoSuccessActivity.class);
        assertTrue(Screens.shows(success, "凭证号:" + code));
        // The single item had one use, so after the confirm it has zero left in the backend.
        assertEquals(0, Screens.backend().voucher(code).getAsJsonArray("voucherItems").get(0).getAsJsonObject()
                .get("leftTimes").getAsInt());

        // The same code, from the same tab, is now refused because its only item is used up.
        submit(technician, code);
        Screens.waitFor("the refusal", () -> "凭证无效或未生效".equals(ShadowToast.getTextOfLatestToast()));
        // A code the backend never issued gets a different refusal text.
        submit(technician, "000000000000");
        Screens.waitFor("the refusal", () -> "凭证码不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A scanned wash card: two checks of the same one-use card; the first uses it, the second is refused and its
     * spinner closes, leaving the screen to the technician.
     */
    @Test
    public void scannedCardUsedOnceOnly() throws IOException {
        Screens.backend().addMember("13715000042", "123456");
        String code = Screens.backend().addVoucher("13715000042", 12, Map.of("精致洗车", 1));
        // A temporary file that deleteOnExit removes when the JVM ends.
        File image = File.createTempFile("voucher", ".png");
        image.deleteOnExit();
        try (OutputStream out = new FileOutputStream(image)) {
            // Draws a 300 by 300 QR code of the voucher code; PNG is lossless, so the quality of
            // 100 does not matter.
            QrCodeUtils.createQrCode(300, 300, code).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Puts the image's path in the system property that tearDown clears.
        System.setProperty(e.PROPERTY_IMAGE, image.getPath());
        Screens.backend().addTechnician("13915000042", "123456");
        SignIn.as("13915000042", "123456");
        TechnicianActivity technician = validationTab();
        // Both scans happen before either confirm, so two item screens are open on the same
        // one-use card.
        scan(technician);
        CheckVoucherItemActivity first = Screens.follow(CheckVoucherItemActivity.class);
        scan(technician);
        CheckVoucherItemActivity second = Screens.follow(CheckVoucherItemActivity.class);

        tick(first.findViewById(R.id.choice_items), "精致洗车");
        first.findViewById(R.id.confirm).performClick();
        // The first confirm succeeds and uses up the card's only use.
        Screens.follow(CheckOwnersInfoSuccessActivity.class);
        tick(second.findViewById(R.id.choice_items), "精致洗车");
        // The second screen still shows the item, but its confirm is refused by the backend.
        second.findViewById(R.id.confirm).performClick();
        Screens.waitFor("the refusal", () -> "凭证无效或未生效".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the spinner must close and the screen must stay open, so the technician can
        // go on.
        assertFalse(second.loadingDialog.isShowing());
        assertFalse(second.isFinishing());
    }

    /**
     * Opens the technician's home and switches to the validation tab, idling so the tab's views
     * exist before the caller uses them.
     */
    private static TechnicianActivity validationTab() {
        TechnicianActivity technician = Screens.open(TechnicianActivity.class);
        technician.findViewById(R.id.validate_lay).performClick();
        Screens.idle();
        return technician;
    }

    /** Taps the row of the voucher item with that name. */
    private static void tick(View items, String name) {
        ((View) Screens.findText(items, name).getParent()).performClick();
    }

    /**
     * Types the code and taps validate without waiting; each caller then follows the next screen
     * or waits for a toast.
     */
    private static void submit(TechnicianActivity technician, String code) {
        ((EditText) technician.findViewById(R.id.validate_num)).setText(code);
        technician.findViewById(R.id.validate).performClick();
    }

    /** Taps the scan button; the scanner reads the camera's picture and hands its code back to the tab. */
    private static void scan(TechnicianActivity technician) {
        // The scan button starts the capture screen, which nextScreen returns as an intent.
        technician.findViewById(R.id.scan_btn).performClick();
        Intent scanner = Taps.nextScreen(CaptureActivity.class);
        CaptureActivity capture = Screens.open(CaptureActivity.class, scanner);
        // The capture screen sets its result before it finishes, so finishing is the signal that
        // the result can be read.
        Screens.waitFor("the scan", capture::isFinishing);
        // Delivers the capture result to the tab under the intent that started the scanner, so the
        // tab treats it as the answer to its own request.
        Shadows.shadowOf(technician).receiveResult(scanner, Shadows.shadowOf(capture).getResultCode(),
                Shadows.shadowOf(capture).getResultIntent());
    }
}
