package com.dorlenor.activity.qrcode;

import com.dorlenor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The scanner screen (opened on its own: nothing starts it) shows the camera's preview. */
    @Test
    public void opensThePreview() {
        // Nothing in the app starts this screen, so it is opened on its own. isShown also needs
        // every parent visible.
        ScanActivity scan = Screens.open(ScanActivity.class);
        assertTrue(scan.surfaceView.isShown());
        assertTrue(Screens.shows(scan, "将二维码放入框内，即可自动扫描"));
    }
}
