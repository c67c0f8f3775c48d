/*
 * Single listener that the RongCloud SDK calls for user profiles, conversation clicks, push
 * messages and connection status changes. init builds it once after a successful connection, and
 * the constructor registers it for profiles, clicks and pushes. configureInputProviders, called
 * right after init, adds the connection listener and sets image and camera extensions for public
 * service chats. Profiles always come from the signed-in member, and image message clicks open
 * PhotoBrowserActivity.
 */
package com.dorlenor.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.config.AppSettings;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.notification.PushNotificationMessage;

public final class RongEventListener
        implements RongIM.ConversationBehaviorListener, RongIM.LocationProvider, RongIM.UserInfoProvider,
        RongIMClient.ConnectionStatusListener, RongIMClient.OnReceivePushMessageListener {
    private static final String TAG = RongEventListener.class.getSimpleName();

    private static RongEventListener instance;

    public static void init(Context context) {
        // Checked twice so that concurrent first calls build only one instance; later calls, even
        // with another context, keep the first.
        if (instance == null) {
            synchronized (RongEventListener.class) {
                if (instance == null) {
                    instance = new RongEventListener(context);
                }
            }
        }
    }

    private RongEventListener(Context context) {
        registerListeners();
    }

    /**
     * 设置所有和融云SDK有关的事件监听
     */
    private void registerListeners() {
        RongIM.setUserInfoProvider(this, true);// 用户信息设置
        RongIM.setConversationBehaviorListener(this);
        RongIM.setOnReceivePushMessageListener(this);
    }

    /**
     * 会话输入界面的更多界面的配置
     */
    public void configureInputProviders() {
        // Registered here rather than in the constructor, so it is installed again on each
        // successful connection even though init builds the listener only once.
        RongIM.getInstance().getRongIMClient().setConnectionStatusListener(this);
        // config input providers for customer service
        InputProvider.ExtendProvider[] extendProvider = {new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance())};
        // Replaces the extension panel for APP_PUBLIC_SERVICE conversations with just image and
        // camera entries.
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.APP_PUBLIC_SERVICE, extendProvider); // 客服聊天界面扩展的功能
    }

    /**
     * Returns null until init has run.
     */
    public static RongEventListener getInstance() {
        return instance;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {// 连接状态的监听
        Log.d(TAG, "onChanged:" + connectionStatus);
        if (connectionStatus.getMessage().equals(ConnectionStatus.DISCONNECTED.getMessage())) {
        }
    }

    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {// 当收到融云推送消息时的通知
        if (pushNotificationMessage != null) {
            pushNotificationMessage.setTargetUserName("");  // 不显示用户名称
            String sourceContent = pushNotificationMessage.getPushContent();
            if (!TextUtils.isEmpty(sourceContent)) {
                // Strips every customer service id prefix, so content "KEFU144611710566188:Hello"
                // becomes "Hello"; the id holds no regex metacharacters, so replaceAll matches it
                // literally.
                pushNotificationMessage.setPushContent(sourceContent.replaceAll(RongCloudManager.CUSTOMER_SERVICE_ID + ":", ""));
            }
        }
        return false;
    }

    @Override
    public UserInfo getUserInfo(String userid) {
        // The requested id is not used: every id gets the current member's id, nick and avatar,
        // and null comes back when no member is stored.
        UserInfo userInfo = null;
        MemInfo memInfo = AppSettings.getInstance().getMemInfo();
        if (memInfo != null) {
            userInfo = new UserInfo(memInfo.getId() + "", memInfo.getNick(), Uri.parse(memInfo.getAvatar()));
        }

        return userInfo;
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        boolean isJudgeBySDK = false;
        return isJudgeBySDK;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        boolean isJudgeBySDK = false;
        return isJudgeBySDK;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        Log.e(TAG, "----onMessageClick");
        // Only image messages get an action; location and rich content clicks fall through to the
        // logging below.
        if (message.getContent() instanceof LocationMessage) {
            // location messages get no special handling
        } else if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
        } else if (message.getContent() instanceof ImageMessage) {
            final ImageMessage imageMessage = (ImageMessage) message.getContent();
            final Intent intent = new Intent(context, PhotoBrowserActivity.class);

            Uri uriTemp = null;
            // A local copy is preferred over the remote address when both exist.
            if (imageMessage.getLocalUri() == null) {
                uriTemp = imageMessage.getRemoteUri();
            } else {
                uriTemp = imageMessage.getLocalUri();
            }
            // With neither URI the browser still opens, just without an imgs extra.
            if (uriTemp != null) {
                // The browser gets a one-element array holding the chosen URI as text.
                intent.putExtra("imgs", new String[]{uriTemp.toString()});
            }
            context.startActivity(intent);
        }
        Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
        // Every click path, image or not, ends by returning false.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String url) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
