/*
 * Tests the registration screen that the login screen's register button opens. It also supplies
 * two helpers to the other user tests: text fills an EditText, and graphicCode waits for the
 * captcha picture, then reads the expected code from the fake backend. openFromLogin builds the
 * registration activity from the intent the login screen started for a result. It keeps the login
 * screen in a field so that a test can hand the registration result back to it. The tests cover
 * the graphic, SMS and voice codes, a phone that is already registered, and a password that is too
 * short.
 */
package com.dorlenor.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.config.AppSettings;
import com.dorlenor.pay.utils.EncodeUtils;
import com.dorlenor.tools.DeviceUtils;
import com.dorlenor.testing.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Set by openFromLogin; it is the screen that receives the registration result in the
     * registered-phone test.
     */
    private LoginActivity login;

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Graphic code, SMS code, then a voice code once the SMS countdown ran out; registering logs in. */
    @Test
    public void registerWithVoiceCodeLogsIn() {
        ActivityController<RegistActivity> controller = openFromLogin();
        RegistActivity regist = controller.get();
        text(regist, R.id.phone_num, "13700000001");
        text(regist, R.id.imageCodeEt, graphicCode(regist));
        regist.findViewById(R.id.send_phone_code).performClick();
        // The reply (not just the backend's record of the code) starts the countdown.
        Screens.waitFor("the SMS code", () -> !regist.findViewById(R.id.send_phone_code).isEnabled());
        String smsCode = Screens.backend().lastCheckCode("13700000001");

        // Advances the main looper by 60 seconds so the countdown runs out and the voice-code link
        // becomes visible.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        View voice = regist.findViewById(R.id.fail_phone_code);
        assertEquals(View.VISIBLE, voice.getVisibility());
        voice.performClick();
        // The voice link asks for confirmation in a dialog before requesting the code.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        // The voice code replaces the SMS code on the backend, so the wait ends once the latest
        // code for the phone differs from the SMS one.
        Screens.waitFor("the voice code", () -> !smsCode.equals(Screens.backend().lastCheckCode("13700000001")));

        text(regist, R.id.code_num, Screens.backend().lastCheckCode("13700000001"));
        text(regist, R.id.register_passwd, "abc123");
        regist.findViewById(R.id.register_btn).performClick();
        Screens.waitFor("the registration", regist::isFinishing);
        assertTrue(AppSettings.isLoggedIn());
        assertEquals("13700000001", AppSettings.getInstance().getMemInfo().getMobile());
        // The backend now holds the member, so the registration reached it and was not only stored
        // locally.
        assertNotNull(Screens.backend().memberInfo("13700000001"));
        // Leaving the screen does not save the registered number back for the next visit.
        controller.pause().stop().destroy();
        assertEquals("", AppSettings.getInstance().getString("RegPhone", ""));
    }

    /** A wrong graphic code and a registered phone are refused; "去登录" hands the phone to the login screen. */
    @Test
    public void wrongGraphicCodeAndRegisteredPhoneRefused() {
        ActivityController<RegistActivity> controller = openFromLogin();
        RegistActivity regist = controller.get();
        TextView error = (TextView) regist.findViewById(R.id.error);
        text(regist, R.id.phone_num, "13800000000");
        String graphic = graphicCode(regist);
        // Picks a four-character code that differs from the real one: 1111 when the real code is
        // 0000, otherwise 0000.
        text(regist, R.id.imageCodeEt, graphic.equals("0000") ? "1111" : "0000");
        regist.findViewById(R.id.send_phone_code).performClick();
        Screens.waitFor("the refusal", () -> error.getText().length() > 0);
        assertEquals("图形验证码错误", error.getText().toString());

        // The correct graphic code gets past the first check, so the backend's answer for an
        // already-registered phone is what shows next.
        text(regist, R.id.imageCodeEt, graphic);
        regist.findViewById(R.id.send_phone_code).performClick();
        Screens.waitFor("the registered-phone dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.title_layout) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已经注册", ((TextView) dialog.findViewById(R.id.title_layout)).getText().toString());
        dialog.findViewById(R.id.confim_btn).performClick();
        // Confirming the dialog finishes the registration screen with a result. The test relays
        // that result to the login screen, which shows the phone in its spaced form.
        assertTrue(regist.isFinishing());
        Shadows.shadowOf(login).receiveResult(controller.getIntent(), Shadows.shadowOf(regist).getResultCode(),
                Shadows.shadowOf(regist).getResultIntent());
        assertEquals("138 0000 0000", ((TextView) login.findViewById(R.id.phone_num)).getText().toString());
    }

    /** A password shorter than six is refused as such, though the phone field holds its formatting spaces. */
    @Test
    public void shortPasswordRefused() {
        RegistActivity regist = openFromLogin().get();
        text(regist, R.id.phone_num, "13655557777");
        // The phone field inserts spaces as the digits arrive, so 13655557777 becomes 136 5555
        // 7777.
        assertEquals("136 5555 7777", ((TextView) regist.findViewById(R.id.phone_num)).getText().toString());
        text(regist, R.id.code_num, "123456");
        text(regist, R.id.register_passwd, "abc12");
        regist.findViewById(R.id.register_btn).performClick();
        // abc12 has five characters. The error names the length rule, so the spaced phone value
        // did not trip a phone-format check first.
        assertEquals("密码6~18位", ((TextView) regist.findViewById(R.id.error)).getText().toString());
    }

    /** The registration screen as the login screen's "注册" opens it (for a result). */
    private ActivityController<RegistActivity> openFromLogin() {
        login = Screens.open(LoginActivity.class);
        login.findViewById(R.id.btnRight).performClick();
        // The register button starts the screen for a result, so the request waits in the login
        // screen's shadow instead of launching anything.
        Intent intent = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent makes controller.getIntent() the same intent the login
        // screen recorded, which its receiveResult needs.
        ActivityController<RegistActivity> controller = Robolectric.buildActivity(RegistActivity.class, intent).setup();
        // Lets work posted during setup run before the test touches the screen.
        Screens.idle();
        return controller;
    }

    /** The graphic code the screen shows, once its picture has loaded. */
    static String graphicCode(Activity screen, String deviceKey) {
        ImageView picture = (ImageView) screen.findViewById(R.id.imageCode);
        // The picture appearing means the screen has fetched its code, so the backend now holds
        // the code for deviceKey.
        Screens.waitFor("the graphic code", () -> picture.getDrawable() != null);
        return Screens.backend().graphicCode(deviceKey);
    }

    /** Registration sends the device id encoded. */
    private static String graphicCode(RegistActivity regist) {
        // Registration keys its graphic code by the device id encoded with EncodeUtils; the other
        // screens pass the raw id.
        return graphicCode(regist, EncodeUtils.encode(DeviceUtils.getDeviceId(regist).getBytes()));
    }

    /**
     * Sets the text with setText, which fires the field's text watchers as typing would; the phone
     * spacing above relies on this.
     */
    static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }
}
