/*
 * Walks the profile centre through three edits on one signed-in member. First an avatar is picked
 * from the album, then the bound phone is changed, and finally the nick and gender are saved
 * together. Robolectric does not run the child screens, so the test takes each pending intent from
 * the centre's shadow and opens the child with it. It then relays the child's result code and
 * intent back with receiveResult. The final save is looked up under the new phone, so the steps
 * must run in this order.
 */
package com.dorlenor.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.tools.DeviceUtils;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.dorlenor.activity.user.RegisterTest.graphicCode;
import static com.dorlenor.activity.user.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Avatar from the album, a new bound phone, then nick and gender saved. */
    @Test
    public void editProfile() throws Exception {
        Screens.backend().addMember("13700000003", "123456");
        SignIn.as("13700000003", "123456");
        UserDataCenterActivity center = Screens.open(UserDataCenterActivity.class);
        ShadowActivity shadow = Shadows.shadowOf(center);

        center.findViewById(R.id.start_head_image).performClick();
        // The avatar button shows a picker dialog; its album row starts the album for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.user_album_layout).performClick();
        // An 8x8 RGB PNG is written to the app cache, so the album result points at a real image
        // file for the upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        // Answers the album request with the file's URI; the upload that follows changes the
        // member's avatar on the backend from empty.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.waitFor("the avatar upload",
                () -> !Screens.backend().memberInfo("13700000003").get("avatar").getAsString().isEmpty());

        center.findViewById(R.id.head_image_phone).performClick();
        ShadowActivity.IntentForResult bind = shadow.getNextStartedActivityForResult();
        // The bind screen is built from the centre's own request intent, so its result can be
        // matched back to that request.
        ModifyBindPhoneActivity modify = Screens.open(ModifyBindPhoneActivity.class, bind.intent);
        text(modify, R.id.phone_num, "13700000004");
        text(modify, R.id.imageCodeEt, graphicCode(modify, DeviceUtils.getDeviceId(modify)));
        modify.findViewById(R.id.send_code_num).performClick();
        Screens.waitFor("the SMS code", () -> Screens.backend().lastCheckCode("13700000004") != null);
        text(modify, R.id.code, Screens.backend().lastCheckCode("13700000004"));
        modify.findViewById(R.id.modify_btn).performClick();
        Screens.waitFor("the new phone", modify::isFinishing);
        // Relays the bind screen's result to the centre, which then shows the new number in its
        // phone row.
        shadow.receiveResult(bind.intent, Shadows.shadowOf(modify).getResultCode(),
                Shadows.shadowOf(modify).getResultIntent());
        assertEquals("13700000004", ((TextView) center.findViewById(R.id.phone_num_data)).getText().toString());

        center.findViewById(R.id.nick_name_la).performClick();
        ShadowActivity.IntentForResult nickIntent = shadow.getNextStartedActivityForResult();
        NickEditActivity nick = Screens.open(NickEditActivity.class, nickIntent.intent);
        ((EditText) nick.findViewById(R.id.address_nick_edi)).setText("小李");
        // After the left title button is clicked, the nick screen's result code and intent are
        // relayed to the centre, in the same way as the bind result.
        nick.findViewById(R.id.btnLeft).performClick();
        shadow.receiveResult(nickIntent.intent, Shadows.shadowOf(nick).getResultCode(),
                Shadows.shadowOf(nick).getResultIntent());

        center.findViewById(R.id.start_select_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.sex_female).performClick();
        // Choosing a gender closes the dialog at once; nothing is saved until the title's right
        // button is clicked.
        assertFalse(sex.isShowing());
        center.findViewById(R.id.btnRight).performClick();
        Screens.waitFor("the save", center::isFinishing);
        // The member is now stored under the phone bound above, so the record is read by that
        // number.
        JsonObject member = Screens.backend().memberInfo("13700000004");
        assertEquals("小李", member.get("nick").getAsString());
        assertEquals("female", member.get("gender").getAsString());
    }
}
