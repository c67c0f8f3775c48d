/*
 * Robolectric test that signs in a new technician and goes from his home screen through the user
 * centre to the message list. It waits for the account-opened message, deletes it with the row's
 * delete button and checks that the list becomes empty. The tear-down closes all screens.
 */
package com.dorlenor.activity.oncalltechnician;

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
public class TechnicianMessageListTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** From his user centre the technician reads his messages; a row's delete removes it from the list. */
    @Test
    public void listReadAndDelete() {
        Screens.backend().addTechnician("13915000051", "123456");
        SignIn.as("13915000051", "123456");
        TechnicianActivity technician = Screens.open(TechnicianActivity.class);
        technician.findViewById(R.id.user_lay).performClick();
        // Runs pending work so the user centre is showing before its message button is clicked.
        Screens.idle();
        technician.findViewById(R.id.btn_message).performClick();
        TechnicianMessageListActivity messages = Screens.follow(TechnicianMessageListActivity.class);
        Screens.waitFor("the messages", () -> Screens.shows(messages, "技师账号已开通"));

        // The ListView sits inside the pull-to-refresh container, so it is searched for by type.
        ListView list = Screens.find(messages.findViewById(R.id.pulltorefreshView), ListView.class);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // The adapter count drops to zero only after the backend answers the delete. The child
        // count then confirms that the list view itself was redrawn empty.
        Screens.waitFor("the delete", () -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getChildCount());
    }
}
