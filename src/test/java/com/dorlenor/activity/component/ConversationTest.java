/*
 * Robolectric tests of the customer-service chat. The first opens the chat from the home screen's
 * user tab, sends a text line and checks that it is shown, stored in the chat history and sent
 * under the member's id. The second calls RongCloudHelper.startCustomerService directly with a
 * showing loading dialog, once against the configured server and once against an unreachable one.
 * For the second call it swaps the static RongCloudService.BASE_URL_FORMAT and restores it in
 * finally, so later tests still see the original address.
 */
package com.dorlenor.activity.component;

import android.widget.EditText;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.rong.RongCloudHelper;
import com.dorlenor.rong.RongCloudManager;
import com.dorlenor.rong.RongCloudService;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.tools.view.LoadingDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    @After
    public void tearDown() {
        // Closes the screens opened through Screens, so an open chat does not carry into the next
        // test.
        Screens.closeAll();
    }

    /** Logged in, the member has a chat token; the customer-service row opens the chat, where a line is sent. */
    @Test
    public void customerServiceChatSendsAndShows() {
        SignIn.as("13800000000", "123456");
        // The chat user must exist before the home screen opens; its token is also needed at the
        // end to check the sender.
        Screens.waitFor("the chat token", () -> RongCloudManager.getInstance().getUser() != null);
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_user).performClick();
        // Idling lets the user tab finish showing before its customer-service row is clicked.
        Screens.idle();
        home.findViewById(R.id.kefu_lay).performClick();
        ConversationActivity chat = Screens.follow(ConversationActivity.class);
        assertTrue(Screens.shows(chat, "在线客服"));

        ((EditText) chat.findViewById(R.id.conversation_input)).setText("请问保养多少钱");
        chat.findViewById(R.id.conversation_send).performClick();
        Screens.idle();
        assertTrue(Screens.shows(chat, "请问保养多少钱"));
        // The history is read for the APP_PUBLIC_SERVICE conversation with the target
        // "KEFU_SERVICE_ID", and its last message must be the line just sent.
        List<Message> sent = RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.APP_PUBLIC_SERVICE, "KEFU_SERVICE_ID");
        Message last = sent.get(sent.size() - 1);
        assertEquals("请问保养多少钱", ((TextMessage) last.getContent()).getContent());
        // The sender id must equal the token's text before the first colon; for a token "abc:xyz"
        // that is "abc".
        assertEquals(RongCloudManager.getInstance().getUser().getToken().split(":")[0], last.getSenderUserId());
    }

    /**
     * Customer service after the online check: the member is online, so its loading dialog goes and the chat opens;
     * a check that cannot reach the server takes its loading dialog away too.
     */
    @Test
    public void onlineCheckOpensCustomerService() {
        SignIn.as("13800000000", "123456");
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        // The dialog is created and shown here so the test can check that the helper dismisses it.
        LoadingDialog loading = new LoadingDialog(home);
        loading.show();
        RongCloudHelper.startCustomerService(loading, home);
        ConversationActivity chat = Screens.follow(ConversationActivity.class);
        // The chat is opened for this target id, carried as the targetId query parameter of the
        // intent's data.
        assertEquals("KEFU144592482599655", chat.getIntent().getData().getQueryParameter("targetId"));
        assertFalse(loading.isShowing());

        // Kept so the finally block can put the server address back, even if the wait fails.
        String server = RongCloudService.BASE_URL_FORMAT;
        // The format keeps the %1$s positional slot, so the helper can build its address as
        // before, but the connection to port 1 on the local host fails.
        RongCloudService.BASE_URL_FORMAT = "http://127.0.0.1:1/rong%1$s.json"; // nothing listens there
        try {
            LoadingDialog failing = new LoadingDialog(home);
            failing.show();
            RongCloudHelper.startCustomerService(failing, home);
            // On the failing path, the only thing checked is that the dialog is dismissed.
            Screens.waitFor("the failed check", () -> !failing.isShowing());
        } finally {
            RongCloudService.BASE_URL_FORMAT = server;
        }
    }
}
