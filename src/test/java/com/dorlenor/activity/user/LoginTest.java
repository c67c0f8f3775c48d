/*
 * Checks the path where a guest taps the messages row on the user tab. The guest is sent to the
 * login screen, is refused with a wrong password, and after logging in reaches the message list.
 * The login intent is captured from the home screen's started-for-result record before the screen
 * is followed. Later the test feeds a result back to the home screen with that same intent, which
 * makes the home screen open the messages.
 */
package com.dorlenor.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** "Log in first, then open messages": a wrong password is refused, the right one opens messages. */
    @Test
    public void loginFromMessagesRowThenOpensMessages() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_user).performClick();
        // Lets the user tab's fragment build its views before its row is clicked.
        Screens.idle();
        home.findViewById(R.id.message_lay).performClick();
        // peek reads the pending request without removing it from the shadow; its intent is kept
        // so the result can be delivered against it later.
        Intent loginIntent = Shadows.shadowOf(home).peekNextStartedActivityForResult().intent;
        LoginActivity login = Screens.follow(LoginActivity.class);

        EditText phone = (EditText) login.findViewById(R.id.phone_num);
        EditText password = (EditText) login.findViewById(R.id.code_num);
        TextView error = (TextView) login.findViewById(R.id.error);
        phone.setText("13900000000");
        password.setText("654321");
        login.findViewById(R.id.btnLogin).performClick();
        Screens.waitFor("the refusal", () -> error.getText().length() > 0);
        // The message is awaited rather than read at once because the login reply arrives
        // asynchronously.
        assertEquals("登录失败,密码错误", error.getText().toString());
        assertFalse(AppSettings.isLoggedIn());

        password.setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        Screens.waitFor("the login", login::isFinishing);
        AppSettings settings = AppSettings.getInstance();
        assertTrue(AppSettings.isLoggedIn());
        // This account is a technician: the login stores a technician token and id alongside the
        // member data.
        assertFalse(settings.getString("x-cby-technician", "").isEmpty());
        assertEquals(Integer.valueOf(1), settings.getTechnicianId());
        assertEquals("李师傅", settings.getMemInfo().getNick());

        // The login screen closes without a result; the home screen opens what was asked for.
        Shadows.shadowOf(home).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
        // The home screen reacts to that result by starting the message list; its content loads
        // from the backend, so it is polled.
        MessageListActivity messages = Screens.follow(MessageListActivity.class);
        Screens.waitFor("the member's messages", () -> Screens.shows(messages, "欢迎加入"));
    }
}
