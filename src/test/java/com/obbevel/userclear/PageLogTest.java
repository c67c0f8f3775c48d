package com.obbevel.userclear;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorlenor.activity.LaunchActivity;
import com.dorlenor.testing.Screens;
import com.obbevel.userclear.ipc.AidlServiceStub;
import com.obbevel.userclear.ipc.IAidlService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The page log (UserClear) of the start screen, which logs on resume and pause: its records reach the record
 * service it binds (RemoteService) instead of waiting for a binding. The log's state lives as long as the process,
 * here the test run, so the binding may be an earlier test's.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLogTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void startScreenRecordsReachTheRecordService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device reports the start screen in front, so leaving it makes a page record
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, LaunchActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, start).setup().pause();
        Screens.idle();

        assertNotNull(UserClearManager.service);
        assertTrue(UserClearManager.pendingLogs.isEmpty());

        // a fragment page named on the start screen, page tracking on as by default, is recorded under its own name;
        // the record service bound earlier in the run may write into an earlier test's files: this one keeps the
        // page records for the test
        List<String> pages = new ArrayList<>();
        IAidlService bound = UserClearManager.service;
        UserClearManager.service = new AidlServiceStub() {
            @Override
            public void insertRecord(String key, String value) {
            }

            @Override
            public void updateRecord(String action, String value) {
                if ("_msg_page".equals(action)) {
                    pages.add(value);
                }
            }

            @Override
            public void clearRecords() {
            }
        };
        try {
            UserClear.setCurrentPage("CouponFragment");
            UserClear.recordPageEnd("CouponFragment");
        } finally {
            UserClearManager.service = bound;
        }
        assertEquals(1, pages.size());
        assertEquals("CouponFragment", new JSONObject(pages.get(0)).getString("page"));
    }
}
