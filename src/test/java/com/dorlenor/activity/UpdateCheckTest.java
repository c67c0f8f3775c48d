/*
 * Tests the update check the home screen makes against the release the test backend offers. setUp
 * saves the backend's current release and tearDown restores it, so the 2.2.24 release from
 * publishNewer stays within one test. The tests check that the dialog shows the version and notes
 * and that ticking "next pass" silences later starts. Install enqueues one DownloadManager request
 * whose id is saved as "id" in the "version" preferences, and the completion receiver unregisters
 * only when that id completes. Matching versions show no dialog.
 */
package com.dorlenor.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The update check the home screen makes (UpdateChecker) against the release the backend offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Shared by publishing and asserting; the newline is part of it, so the dialog must show the
     * notes as one text.
     */
    private static final String NOTES = "1. 上门保养可选技师\n2. 修复已知问题";

    /**
     * The release the backend offered before the test, restored afterwards.
     */
    private JsonObject installed;

    @Before
    public void setUp() {
        installed = Screens.backend().release();
    }

    @After
    public void tearDown() {
        Screens.backend().release(installed);
        Screens.closeAll();
    }

    @Test
    public void newerVersionShowsItsNotesAndNextTimePassesIt() {
        publishNewer();
        Screens.open(FragmentHomeActivity.class);
        Dialog dialog = waitForDialog();
        // findText yields the matching view or null, so these checks only prove the text is
        // present somewhere in the dialog.
        assertTrue(Screens.findText(dialog.getWindow().getDecorView(), "新版本2.2.24可用") != null);
        assertTrue(Screens.findText(dialog.getWindow().getDecorView(), NOTES) != null);

        ((CheckBox) dialog.findViewById(R.id.nextPass)).setChecked(true);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());

        // later starts no longer offer it
        Screens.closeAll();
        Screens.open(FragmentHomeActivity.class);
        // getShownDialogs counts every dialog shown in this test, so 1 means the second start
        // added none to the first.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void installDownloadsThePackageWhoseCompletionReachesTheReceiver() {
        publishNewer();
        Screens.open(FragmentHomeActivity.class);
        ((AlertDialog) waitForDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request: the install click must not enqueue twice.
        assertEquals(1, downloads.getRequestCount());
        // -1 is the default when nothing was saved, which would then fail to match any request
        // below.
        long id = app.getSharedPreferences("version", Context.MODE_PRIVATE).getLong("id", -1);
        // The package URL is the backend's base URL plus the new version's file name.
        assertEquals(Screens.backend().url() + "/download/dorlenor-2.2.24.apk",
                Shadows.shadowOf(downloads.getRequest(id)).getUri().toString());
        assertTrue(hasDownloadReceiver());

        // A completion broadcast carrying the saved id; after idling, the receiver must have
        // unregistered itself.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Screens.idle();
        assertFalse(hasDownloadReceiver());
    }

    /** Another download completing first leaves the update's completion still handled. */
    @Test
    public void anotherDownloadCompletingFirstLeavesTheUpdateHandled() {
        publishNewer();
        Screens.open(FragmentHomeActivity.class);
        ((AlertDialog) waitForDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        Application app = RuntimeEnvironment.getApplication();
        long id = app.getSharedPreferences("version", Context.MODE_PRIVATE).getLong("id", -1);
        // id + 1 stands for some other download: its completion must leave the receiver
        // registered.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        Screens.idle();
        assertTrue(hasDownloadReceiver());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Screens.idle();
        assertFalse(hasDownloadReceiver());
    }

    @Test
    public void sameVersionShowsNothing() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        Screens.waitFor("home modules", () -> Screens.shows(home, "上门洗车"));
        // the check was sent before the modules' request: give its reply a second more
        long end = System.currentTimeMillis() + 1000;
        // The bound is wall-clock time; each pass advances the looper by 100 ms and runs what
        // falls due, so a late reply still gets handled before the absence of a dialog counts.
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void publishNewer() {
        JsonObject newer = new JsonObject();
        newer.addProperty("version", "2.2.24");
        newer.addProperty("systemVersion", 53);
        newer.addProperty("description", NOTES);
        Screens.backend().release(newer);
    }

    private static Dialog waitForDialog() {
        // Polls until any dialog has been shown, then returns the latest, which the tests take to
        // be the update dialog.
        Screens.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean hasDownloadReceiver() {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Matches on the simple class name only, so a receiver class of that name from any
            // package counts.
            if (w.getBroadcastReceiver().getClass().getSimpleName().equals("DownloadCompleteReceiver")) {
                return true;
            }
        }
        return false;
    }
}
