/*
 * Checks what the app does with a stored member token when the home screen opens. An invalid token
 * left in AppSettings makes the application start the login screen and log the member out. A token
 * from a real login is replaced with a new one, and the member stays logged in. Each outcome is
 * awaited with Screens.waitFor because the check runs asynchronously against the fake backend.
 */
package com.dorlenor.application;

import android.content.Intent;
import android.widget.EditText;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The session check when the app comes to the front (ActivityTracker, MemberApi.updateHeader), here on the
 * home screen the start opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCheckTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() {
        // Seeds a token the backend does not accept, with no login before it.
        AppSettings.getInstance().putString("x-cby-member", "expired");
        Screens.open(FragmentHomeActivity.class);
        Screens.waitFor("the login screen", () -> {
            // The login request is looked for on the application's shadow rather than on an
            // activity's.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(AppSettings.isLoggedIn());
    }

    @Test
    public void liveSessionGetsNewToken() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.phone_num)).setText("13800000000");
        ((EditText) login.findViewById(R.id.code_num)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        Screens.waitFor("the login", login::isFinishing);
        // The login screen is torn down before the token is read, so only the home screen's check
        // can change it afterwards.
        controller.pause().stop().destroy();
        String token = AppSettings.getInstance().getString("x-cby-member", "");

        Screens.open(FragmentHomeActivity.class);
        // Polls until the stored token differs from the one the login left.
        Screens.waitFor("a new token", () -> !token.equals(AppSettings.getInstance().getString("x-cby-member", "")));
        assertTrue(AppSettings.isLoggedIn());
        assertNotEquals("", AppSettings.getInstance().getString("x-cby-member", ""));
    }
}
