/*
 * Robolectric test of the feedback screen's send button. It types into the fields with
 * RegisterTest.text and clicks the title's right button, then reads the error view or the latest
 * toast to see which check fired, one check at a time.
 */
package com.dorlenor.activity.user;

import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorlenor.activity.user.RegisterTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @After
    public void tearDown() {
        // Closes the screens opened through Screens so none carries over into the next test.
        Screens.closeAll();
    }

    /** "发送" checks the phone, then the text; valid input clears the error. */
    @Test
    public void sendChecksPhoneThenText() {
        FeedBackActivity feedback = Screens.open(FeedBackActivity.class);
        TextView error = (TextView) feedback.findViewById(R.id.error);
        // Seven digits is too short for a phone number, so the first check fails and writes its
        // message into the error view.
        text(feedback, R.id.phone, "1380000");
        feedback.findViewById(R.id.btnRight).performClick();
        assertEquals("手机号码格式不正确", error.getText().toString());
        text(feedback, R.id.phone, "13800000000");
        feedback.findViewById(R.id.btnRight).performClick();
        // With a valid phone, the empty content is the next failure, and it is reported as a toast
        // rather than in the error view.
        assertEquals("亲！请留下你的宝贵建议", ShadowToast.getTextOfLatestToast());
        text(feedback, R.id.content, "希望增加夜间上门");
        feedback.findViewById(R.id.btnRight).performClick();
        // Once both checks pass, the error view is cleared to an empty string.
        assertEquals("", error.getText().toString());
    }
}
