/*
 * Tests coupon verification by store staff with a real QR image of a member's coupon code. The
 * image is written to a temporary PNG, and its path is set under the property named by
 * e.PROPERTY_IMAGE before any scan. The staff sign in, open the module from the home grid, scan
 * and verify the coupon for a plate, scan the used code again, feed back an unknown code and
 * finally type a code. NATIVE graphics mode lets the QR bitmap really be drawn and compressed.
 * tearDown clears the property and closes all screens.
 */
package com.dorlenor.activity.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.util.QrCodeUtils;
import com.dorlenor.view.pullrefresh.GridViewHeader;
import com.dorlenor.zxing.a.e;
import com.dorlenor.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ValidateTest {

    @After
    public void tearDown() {
        System.clearProperty(e.PROPERTY_IMAGE);
        Screens.closeAll();
    }

    /**
     * Staff scan a member's coupon and verify it for a car; the same code is then refused, as is an unknown one;
     * a typed code is looked up too.
     */
    @Test
    public void scannedCodeIsVerifiedOnce() throws IOException {
        Screens.backend().addMember("13711000005", "123456");
        // addCoupon returns the new coupon's code, which is encoded into the image.
        String code = Screens.backend().addCoupon("13711000005", 1);
        // the camera sees the QR code of the member's coupon, as the coupon list draws it
        File image = File.createTempFile("coupon", ".png");
        image.deleteOnExit();
        try (OutputStream out = new FileOutputStream(image)) {
            // The code is drawn at 300x300 and saved as PNG. PNG is lossless, so the quality
            // argument has no effect on it.
            QrCodeUtils.createQrCode(300, 300, code).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(e.PROPERTY_IMAGE, image.getPath());

        SignIn.as("13900000000", "123456");
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        GridViewHeader grid = Screens.find(home.findViewById(R.id.mainFrameLayout), GridViewHeader.class);
        Screens.waitFor("the staff modules", () -> Taps.rowPosition(grid, "券码验证") >= 0);
        Taps.row(grid, "券码验证");
        ValidateActivity validate = Screens.follow(ValidateActivity.class);

        scan(validate);
        // Two waits are needed: one for the coupon's layout to appear and one for its text to be
        // filled. While the coupon is shown, the scan button is hidden.
        Screens.waitFor("the coupon", () -> validate.containLayout.getVisibility() == View.VISIBLE);
        Screens.waitFor("the coupon", () -> Screens.shows(validate, "100元保养抵用券"));
        assertEquals(View.GONE, validate.validateButton.getVisibility());
        validate.findViewById(R.id.btn_use).performClick();
        // The plate is typed into the use dialog before it is confirmed. Once verification
        // succeeds, the scan button returns and the coupon layout hides.
        validate.plateNumberEdit.setText("a12345");
        validate.dialogView.findViewById(R.id.confirm).performClick();
        Screens.waitFor("the verification", () -> validate.validateButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, validate.containLayout.getVisibility());

        scan(validate);
        Screens.waitFor("the refusal", () -> validate.errorLayout.getVisibility() == View.VISIBLE);
        // The same code scanned again is refused as already used, and no coupon is shown.
        assertEquals("该券已使用", validate.errorText.getText().toString());
        assertEquals(View.GONE, validate.containLayout.getVisibility());

        validate.validateButton.performClick();
        Intent scanner = Taps.nextScreen(CaptureActivity.class);
        // -1 is Activity.RESULT_OK. The data extra carries a code that the backend does not know,
        // so the refusal text changes to 券码不存在.
        Shadows.shadowOf(validate).receiveResult(scanner, -1, new Intent().putExtra("data", "1234 5678"));
        Screens.waitFor("the refusal", () -> "券码不存在".contentEquals(validate.errorText.getText()));

        // a code typed into the number field is looked up without the scanner
        validate.validateNumEdit.setText(Screens.backend().addCoupon("13711000005", 1));
        validate.validateButton.performClick();
        // With a number in the field, the button looks it up itself and starts no scanner.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.waitFor("the typed coupon", () -> validate.containLayout.getVisibility() == View.VISIBLE);
    }

    /** Taps the scan button; the scanner reads the camera's picture and hands its code back. */
    private static void scan(ValidateActivity validate) {
        // The scanner is opened from the intent the button started. Once it finishes, its result
        // code and intent are handed back to the validate screen as its activity result.
        validate.validateButton.performClick();
        Intent scanner = Taps.nextScreen(CaptureActivity.class);
        CaptureActivity capture = Screens.open(CaptureActivity.class, scanner);
        Screens.waitFor("the scan", capture::isFinishing);
        Shadows.shadowOf(validate).receiveResult(scanner, Shadows.shadowOf(capture).getResultCode(),
                Shadows.shadowOf(capture).getResultIntent());
    }
}
