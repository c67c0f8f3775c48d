/*
 * Drives the settings screen after a sign-in made from the home screen. The test checks that the
 * device is bound to the member and that the environment row is hidden. It then walks the invite
 * dialog's WeChat share, the feedback and about screens, and the exit button. The test ends only
 * once the backend no longer lists the device's member.
 */
package com.dorlenor.activity;

import android.view.View;

import com.dorlenor.R;
import com.dorlenor.activity.component.AboutActivity;
import com.dorlenor.activity.component.ConversationDetailActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.task.DeviceInfoUtils;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failing ones, so screens one test opened are
        // handed to Screens.closeAll before the next test starts.
        Screens.closeAll();
    }

    /** Invite, feedback and about open; the environment row stays hidden in this build; logout unbinds. */
    @Test
    public void inviteFeedbackAboutAndLogout() {
        Screens.open(FragmentHomeActivity.class);
        SignIn.as("13900000000", "123456");
        // The client id is read while signed in so the same device can be looked up again after
        // logout.
        String device = DeviceInfoUtils.getClientId();
        // The binding must exist before logout, otherwise the final wait for it to vanish would
        // prove nothing.
        assertNotNull(Screens.backend().deviceMember(device));
        SettingActivity settings = Screens.open(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.envLay).getVisibility());

        settings.findViewById(R.id.inviteLay).performClick();
        // The invite dialog is the latest one shown; its WeChat entry should record a share and
        // dismiss the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        List<ShareAction> shares = ShareAction.getShares();
        // Only the last recorded share is checked, so shares left in the list from earlier actions
        // cannot affect the result.
        assertEquals(SHARE_MEDIA.WEIXIN, shares.get(shares.size() - 1).getPlatform());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.feedbackLay).performClick();
        ConversationDetailActivity feedback = Screens.follow(ConversationDetailActivity.class);
        // The feedback screen counts as opened only if a fragment sits in its container, not
        // merely if the activity started.
        assertNotNull(feedback.getSupportFragmentManager().findFragmentById(R.id.container));
        settings.findViewById(R.id.aboutLay).performClick();
        AboutActivity about = Screens.follow(AboutActivity.class);
        assertTrue(Screens.shows(about, "V2.2.23"));

        settings.findViewById(R.id.btn_exit).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(AppSettings.isLoggedIn());
        // An empty default means a missing key also passes: logout must leave no technician value
        // behind.
        assertEquals("", AppSettings.getInstance().getString("x-cby-technician", ""));
        // The unbind reaches the backend later than the click, so it is polled rather than
        // asserted at once.
        Screens.waitFor("the device unbound", () -> Screens.backend().deviceMember(device) == null);
    }
}
