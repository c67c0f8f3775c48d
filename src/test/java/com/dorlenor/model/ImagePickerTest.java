/*
 * Robolectric test that an ImagePicker hosted by a fragment hands a cropped photo back to that
 * fragment. The test registers a crop activity with the shadow package manager and adds a Host
 * fragment. It then plays the camera and crop steps by hand: it takes each activity started for a
 * result, writes a JPEG where its EXTRA_OUTPUT points, and returns RESULT_OK. Host passes every
 * result to the picker and keeps the item only when one comes back.
 */
package com.dorlenor.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dorlenor.activity.answer.AskActivityTest;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** A fragment that takes a photo with the picker and keeps the picture it gets back. */
    public static class Host extends Fragment {
        /**
         * This must be set before any result arrives, since onActivityResult calls it without a
         * null check.
         */
        ImagePicker picker;
        ImageItem2 picture;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ImageItem2 item = picker.handleResult(requestCode, resultCode, data);
            // A null return keeps the earlier picture, so a result the picker does not handle
            // never clears it.
            if (item != null) {
                picture = item;
            }
        }
    }

    /**
     * A photo taken for a fragment and cropped comes back to that fragment (the app's fragment host of the picker
     * does not crop, so the test hosts one).
     */
    @Test
    public void croppedPhotoReachesTheFragment() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentName cropper = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        ShadowPackageManager packages = Shadows.shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(cropper);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        filter.addDataScheme("file");
        packages.addIntentFilterForActivity(cropper, filter);
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commit();
        // Running pending transactions attaches the host now, before takePhoto starts an activity
        // from it.
        activity.getSupportFragmentManager().executePendingTransactions();
        host.picker = new ImagePicker(activity);
        host.picker.setCropEnabled(true);
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // The test's media provider is registered under MediaStore's authority, so MediaStore
        // calls made during the flow reach a provider.
        Robolectric.setupContentProvider(AskActivityTest.MediaScanner.class, MediaStore.AUTHORITY);
        host.picker.takePhoto(host);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        // No camera app runs, so the test writes the photo itself before reporting RESULT_OK with
        // no data intent. The picker has only the output uri to go on.
        write(camera.intent);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        // This second activity started for a result is the crop step, reached because cropping was
        // enabled.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        write(crop.intent);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        assertNotNull(host.picture);
        assertFalse(host.picture.getTitle().isEmpty());
    }

    /**
     * EXTRA_OUTPUT must be a file uri; an 8×8 JPEG is written to its path.
     */
    private static void write(Intent intent) throws Exception {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
    }
}
