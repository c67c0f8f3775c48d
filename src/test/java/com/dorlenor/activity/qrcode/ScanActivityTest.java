/*
 * Robolectric tests of the scan screen. One test opens it plainly and checks the preview surface
 * and the hint text. The other sets a system property to a generated image path before setup, then
 * checks that the activity's scanner object gives a frame while running and none after the
 * activity is destroyed. tearDown clears that property and closes all screens so neither carries
 * into later tests.
 */
package com.dorlenor.activity.qrcode;

import com.dorlenor.testing.Screens;
import com.dorlenor.zxing.a.e;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @After
    public void tearDown() {
        // A system property outlives the test that set it, so it is cleared after every test.
        System.clearProperty(e.PROPERTY_IMAGE);
        Screens.closeAll();
    }

    /** The scanner screen (opened on its own: nothing starts it) shows the camera's preview. */
    @Test
    public void opensThePreview() {
        ScanActivity scan = Screens.open(ScanActivity.class);
        assertTrue(scan.surfaceView.isShown());
        assertTrue(Screens.shows(scan, "将二维码放入框内，即可自动扫描"));
    }

    /** Leaving the scanner screen closes the camera it opened. */
    @Test
    public void leavingClosesTheCamera() throws IOException {
        File image = File.createTempFile("scan", ".png");
        image.deleteOnExit();
        // An 8×8 image is enough for a frame to exist; its pixels are never checked.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        System.setProperty(e.PROPERTY_IMAGE, image.getPath());
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        // The object in the field named "scanner" is read by reflection and kept, so it can still
        // be asked for a frame after its activity is gone.
        e camera = ReflectionHelpers.getField(controller.get(), "scanner");
        assertNotNull(camera.frame());

        // The whole teardown, down to destroy, runs before the frame is checked again.
        controller.pause().stop().destroy();
        assertNull(camera.frame());
    }
}
