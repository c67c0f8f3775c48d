// Stand-in for the Umeng feedback SDK (no network). It records what was asked: the user info given and
// whether it was uploaded, syncs, and the settings; the default conversation id is made once per install and
// kept in SharedPreferences.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.UUID;

public class FeedbackAgent {
    private static final String PREFS = "umeng_feedback";
    private static final String KEY_CONVERSATION = "default_conversation";

    private final Context context;
    private UserInfo userInfo;
    private UserInfo uploadedUserInfo;
    private int syncCount;
    private boolean audioFeedback = true;
    private boolean welcomeInfo = true;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sync() {
        syncCount++;
    }

    public void closeAudioFeedback() {
        audioFeedback = false;
    }

    public void removeWelcomeInfo() {
        welcomeInfo = false;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    // Sends the user info set last; may run on any thread.
    public synchronized void updateUserInfo() {
        uploadedUserInfo = userInfo;
    }


    public Conversation getDefaultConversation() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CONVERSATION, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CONVERSATION, id).commit();
        }
        return new Conversation(id);
    }
}
