// Stand-in for the RongCloud IM kit (a chat service): set-up, connection and the chat screens. As the kit does,
// startConversation and startCustomerServiceChat open the app's conversation screen (the activity whose filter
// takes "rong://<package>/conversation/<type>?targetId=..&title=..") and record the conversation they open
// (getOpenConversation); the providers and listeners are kept for that screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface LocationProvider {
        // Handed to the provider when the chat asks for a place to share.
        interface LocationCallback {
        }

        void onStartLocation(Context context, LocationCallback callback);
    }

    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static RongIMClient.OnReceivePushMessageListener pushMessageListener;
    private static LocationProvider locationProvider;

    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new EnumMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>(Conversation.ConversationType.class);
    private Conversation openConversation;

    private RongIM() {
    }

    public static void init(Context context, String appKey) {
        RongContext.init(context);
        RongIMClient.init(appKey);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * The kit asks this provider for the name and portrait of each user it displays, caching the
     * answers when the flag is set. This stub only stores both values and never calls the
     * provider, and the same holds for the listener and location provider setters below.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        pushMessageListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * The kit also redraws the chat views that show this user. This stub only updates a map that
     * nothing here reads, whatever the cache flag says.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /**
     * The kit rebuilds the input panel's extension page for this conversation type with these
     * entries. This stub only stores a copy.
     */
    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers == null ? new InputProvider.ExtendProvider[0] : providers.clone());
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) {
            throw new IllegalArgumentException("context, type and targetId are required");
        }
        openConversation = new Conversation(type, targetId, title);
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
        ResolveInfo screen = context.getPackageManager().resolveActivity(intent, 0);
        if (screen == null) {
            return;
        }
        intent.setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
    }

    // The conversation the kit would show now (the last one started), or null.
    public Conversation getOpenConversation() {
        return openConversation;
    }
}
