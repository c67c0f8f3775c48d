// Stand-in for the RongCloud IM SDK (a chat service): the connection and the messages, kept in memory.
// connect() succeeds for any non-empty token, with a user id derived from the token (the part before the
// first ':' or '@', else a stable hash of it); an empty token is reported as incorrect. Results and
// status changes reach the listeners on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class RongIMClient {

    /**
     * The SDK's ErrorCode has many more codes, each with a numeric value. This stub has only these
     * two, without values.
     */
    public enum ErrorCode {
        NOT_INITIALIZED, NOT_CONNECTED
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        /**
         * The SDK's ConnectionStatus also has states such as no network or being logged out by
         * another device. This stub only ever reports these four.
         */
        enum ConnectionStatus {
            CONNECTED("connected"), CONNECTING("connecting"), DISCONNECTED("disconnected"),
            TOKEN_INCORRECT("token incorrect");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(io.rong.notification.PushNotificationMessage message);
    }

    private static RongIMClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Message> messages = new ArrayList<Message>();
    private ConnectionStatusListener statusListener;
    private String appKey;
    private String currentUserId;
    private int nextMessageId = 1;

    private RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void init(String appKey) {
        getInstance().appKey = appKey;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void connect(final String token, final ConnectCallback callback) {
        if (appKey == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_INITIALIZED);
                    }
                }
            });
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.trim().isEmpty()) {
                    currentUserId = null;
                    setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                currentUserId = userIdOf(token.trim());
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(currentUserId);
                }
            }
        });
    }

    public void disconnect() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    // Keeps the message in the conversation, sent by the connected user; null when not connected.
    public synchronized Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (currentUserId == null || type == null || targetId == null || content == null) {
            return null;
        }
        Message message = new Message(nextMessageId++, type, targetId, currentUserId, content,
                System.currentTimeMillis());
        messages.add(message);
        return message;
    }

    // The messages of one conversation, oldest first.
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(message);
            }
        }
        return list;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener listener = statusListener;
                if (listener != null) {
                    listener.onChanged(newStatus);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            handler.post(notify);
        }
    }

    static String userIdOf(String token) {
        int cut = -1;
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            if (c == ':' || c == '@') {
                cut = i;
                break;
            }
        }
        if (cut > 0) {
            return token.substring(0, cut);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(token.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("u");
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
