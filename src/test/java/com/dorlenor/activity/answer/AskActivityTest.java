/*
 * Drives the ask-a-question screen. Photos are added through the photo panel, one from a simulated
 * camera and one from the photo selector, and then the question is submitted. The result is
 * checked in the Q&A list and by fetching each stored image over HTTP. MediaScanner is registered
 * under the media store's authority before the camera path runs. openAsk reaches the screen from
 * the Q&A tab and waits for its single add cell, and tapCell builds a grid cell and clicks its
 * picture.
 */
package com.dorlenor.activity.answer;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        Screens.backend().removeAskedQuestions();
    }

    /** One photo from the camera, one from the gallery, then submit: the backend keeps both and serves them. */
    @Test
    public void askWithCameraAndGalleryPhotos() throws Exception {
        SignIn.as("13800000000", "123456");
        AskActivity ask = openAsk();
        GridView grid = (GridView) ask.findViewById(R.id.photoGridView);

        // Registering under MediaStore.AUTHORITY first lets media store calls made during the
        // camera flow resolve to MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        tapCell(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.user_camer_album_layout).performClick();
        // The camera activity never runs. Its intent is read from the application's started
        // activities and checked to be an image-capture request.
        Intent camera = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acting as the camera, the test writes a 40 by 30 JPEG to the path in EXTRA_OUTPUT and
        // returns RESULT_OK with no data intent. The screen must therefore find the photo at the
        // output uri it chose.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        Shadows.shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, null);
        // The grid goes from one cell, the add cell, to two: the new photo plus the add cell.
        Screens.waitFor("the camera photo", () -> grid.getCount() == 2);

        File gallery = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        gallery.mkdirs();
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", new File(gallery, "wheel.png"));
        // PROPERTY_DIR points the selector at the folder holding the single PNG, so that photo is
        // at position 0.
        System.setProperty(PhotoSelectorActivity.PROPERTY_DIR, gallery.getPath());
        tapCell(grid, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.user_album_layout).performClick();
        PhotoSelectorActivity selector = Screens.follow(PhotoSelectorActivity.class);
        ListView photos = Screens.find(selector.getWindow().getDecorView(), ListView.class);
        photos.performItemClick(photos, 0, 0);
        // The done button's label counts picked photos against a limit, 1 of 3 here.
        Screens.findText(selector.getWindow().getDecorView(), "完成(1/3)").performClick();
        // Three cells now: two photos and the add cell.
        Screens.waitFor("the gallery photo", () -> grid.getCount() == 3);

        ((EditText) ask.findViewById(R.id.content)).setText("轮胎鼓包还能继续开吗？");
        ask.findViewById(R.id.btnRight).performClick();
        Screens.waitFor("the question", ask::isFinishing);

        Screens.closeAll();
        ListView all = AnswerDetailTest.page(AnswerDetailTest.qaTab(), 0);
        Screens.waitFor("the new question", () -> Taps.rowPosition(all, "轮胎鼓包还能继续开吗？") >= 0);
        // The adapter item behind the new row is the QuestionDTO, and its images must hold both
        // uploads.
        QuestionDTO asked = (QuestionDTO) all.getAdapter().getItem(Taps.rowPosition(all, "轮胎鼓包还能继续开吗？"));
        assertEquals(2, asked.getImages().length);
        for (String image : asked.getImages()) {
            // A 200 status, an image/ content type and a non-empty body show that the backend
            // stored each upload and serves it.
            HttpURLConnection served = (HttpURLConnection) new URL(image).openConnection();
            assertEquals(200, served.getResponseCode());
            assertTrue(served.getContentType().startsWith("image/"));
            assertTrue(served.getInputStream().readAllBytes().length > 0);
        }
    }

    /** An empty question is refused before anything is sent; the screen stays open. */
    @Test
    public void emptyQuestionIsRefused() {
        SignIn.as("13800000000", "123456");
        AskActivity ask = openAsk();
        // With no text, submit shows the toast and the button stays clickable, so no sending state
        // was entered.
        ask.findViewById(R.id.btnRight).performClick();
        Screens.idle();
        assertEquals("亲!  请描述你的问题", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        assertTrue(ask.findViewById(R.id.btnRight).isClickable());
    }

    /** The device's media store, as far as a camera intent needs it: a scanned file keeps its own uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any call with a Bundle whose EXTRA_STREAM is a file uri for the path in arg;
            // method and extras are ignored.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The remaining operations do nothing and return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static AskActivity openAsk() {
        // Opens the ask screen from the title button of the Q&A tab, then waits until the photo
        // grid shows only its add cell, so every caller starts with no photos.
        FragmentHomeActivity home = AnswerDetailTest.qaTab();
        home.findViewById(R.id.titleLay).findViewById(R.id.btnRight).performClick();
        AskActivity ask = Screens.follow(AskActivity.class);
        GridView grid = (GridView) ask.findViewById(R.id.photoGridView);
        Screens.waitFor("the add cell", () -> grid.getCount() == 1);
        return ask;
    }

    /** Taps the picture of the grid's cell at position (the "+" cell opens the photo panel). */
    private static void tapCell(GridView grid, int position) {
        // getView with a null convertView builds a fresh cell. The idle lets the panel its click
        // opens appear before ShadowDialog.getLatestDialog is read.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.ivChoicePic).performClick();
        Screens.idle();
    }
}
