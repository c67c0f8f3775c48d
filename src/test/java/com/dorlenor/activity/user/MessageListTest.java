/*
 * Seeds a member, signs in and opens the message list. It checks that the member's messages load,
 * that opening the list marks them read on the backend, and that a row's delete button removes the
 * message from both the list and the backend.
 */
package com.dorlenor.activity.user;

import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The list shows the member's messages, marks them read, and a row's delete removes it. */
    @Test
    public void listMarkReadAndDelete() {
        Screens.backend().addMember("13700000005", "123456");
        SignIn.as("13700000005", "123456");
        MessageListActivity messages = Screens.open(MessageListActivity.class);
        Screens.waitFor("the messages", () -> Screens.shows(messages, "欢迎加入"));
        // Polls the backend record of the first message until its messageStatus reads 3, the value
        // this test takes as read; the mark is sent asynchronously.
        Screens.waitFor("the mark as read", () -> Screens.backend().memberMessages("13700000005")
                .get(0).getAsJsonObject().get("messageStatus").getAsInt() == 3);

        // The ListView sits inside the pull-to-refresh container, so Screens.find searches that
        // view for it.
        ListView list = Screens.find(messages.findViewById(R.id.pulltorefreshView), ListView.class);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // The adapter count drops to 0 only after the delete reply has come back.
        Screens.waitFor("the delete", () -> list.getAdapter().getCount() == 0);
        assertEquals(0, Screens.backend().memberMessages("13700000005").size());
    }
}
