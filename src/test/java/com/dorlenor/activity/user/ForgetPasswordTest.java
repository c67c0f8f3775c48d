/*
 * Drives password reset end to end against the fake backend from Screens. A member is seeded, and
 * the login screen's link opens the reset screen. A graphic code and an SMS code are fetched, then
 * the reset is tried first with a wrong code and then with the right one. Each asynchronous step
 * is awaited with Screens.waitFor on backend or screen state. At the end the stored member token
 * is dropped and SignIn.as logs in with the new password, which proves the backend kept it.
 */
package com.dorlenor.activity.user;

import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.config.AppSettings;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.tools.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorlenor.activity.user.RegisterTest.graphicCode;
import static com.dorlenor.activity.user.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A wrong SMS code is refused; the right one sets the new password and logs in. */
    @Test
    public void resetPasswordWithCodeLogsIn() {
        Screens.backend().addMember("13700000002", "123456");
        LoginActivity login = Screens.open(LoginActivity.class);
        login.findViewById(R.id.back_login_pwd).performClick();
        ForgetPasswordActivity forget = Screens.follow(ForgetPasswordActivity.class);
        TextView error = (TextView) forget.findViewById(R.id.error);

        text(forget, R.id.phone_num, "13700000002");
        // This screen's graphic code is looked up by the raw device id, whereas registration
        // encodes the id first (see RegisterTest).
        text(forget, R.id.imageCodeEt, graphicCode(forget, DeviceUtils.getDeviceId(forget)));
        forget.findViewById(R.id.send_code_num).performClick();
        // The backend records the code it sent, so polling it shows when the send request has gone
        // through.
        Screens.waitFor("the SMS code", () -> Screens.backend().lastCheckCode("13700000002") != null);
        String code = Screens.backend().lastCheckCode("13700000002");

        // Picks a code that differs from the real one: 111111 when the real code happens to be
        // 000000, otherwise 000000.
        text(forget, R.id.code, code.equals("000000") ? "111111" : "000000");
        text(forget, R.id.new_pwd, "newpass1");
        forget.findViewById(R.id.finish_btn).performClick();
        Screens.waitFor("the refusal", () -> error.getText().length() > 0);
        assertEquals("验证码错误", error.getText().toString());
        // The refused attempt must leave the app logged out.
        assertFalse(AppSettings.isLoggedIn());

        text(forget, R.id.code, code);
        forget.findViewById(R.id.finish_btn).performClick();
        Screens.waitFor("the reset", forget::isFinishing);
        assertTrue(AppSettings.isLoggedIn());
        assertEquals("13700000002", AppSettings.getInstance().getMemInfo().getMobile());

        Screens.closeAll();
        // Drops the member token the reset stored, so the following sign-in starts from a
        // logged-out state.
        AppSettings.getInstance().remove("x-cby-member");
        SignIn.as("13700000002", "newpass1");
    }
}
