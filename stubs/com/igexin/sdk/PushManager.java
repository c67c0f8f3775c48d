// Stand-in for the Getui push SDK (a push service). initialize() starts the service: the client id is made
// once per install (random, kept in SharedPreferences) and announced to the app's receiver like the SDK does
// (action 10002, extra "clientid"); getClientid() gives it while the service runs. deliverMessage() is the
// push server: a test calls it to push a pass-through message, which reaches the app's receiver as the SDK
// broadcasts it (action 10001, extras "payload", "taskid", "messageid"). The broadcast action is
// "com.igexin.sdk.action.<app id>", the app id being the manifest meta-data PUSH_APPID (else the package).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

public class PushManager {
    public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
    public static final int ACTION_PAYLOAD = 10001;
    public static final int ACTION_CLIENT_ID = 10002;
    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_PUSH_ON = "push_on";

    private static PushManager instance;

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong sequence = new AtomicLong();
    private boolean running;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        String clientId = clientId(app);
        running = true;
        Bundle extras = new Bundle();
        extras.putInt("action", ACTION_CLIENT_ID);
        extras.putString("clientid", clientId);
        broadcast(app, extras);
    }

    // Null until the service has been started.
    public String getClientid(Context context) {
        return running ? clientId(context.getApplicationContext()) : null;
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
    }

    public void stopService(Context context) {
        running = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return running && prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    // The push server sends a pass-through message to this device. Returns false, delivering nothing, when
    // the service is not running or push is turned off.
    public boolean deliverMessage(Context context, byte[] payload) {
        Context app = context.getApplicationContext();
        if (!isPushTurnedOn(app)) {
            return false;
        }
        long n = sequence.incrementAndGet();
        Bundle extras = new Bundle();
        extras.putInt("action", ACTION_PAYLOAD);
        extras.putByteArray("payload", payload);
        extras.putString("taskid", "TASK_" + clientId(app).substring(0, 8) + "_" + n);
        extras.putString("messageid", "MSG_" + System.currentTimeMillis() + "_" + n);
        broadcast(app, extras);
        return true;
    }

    private void broadcast(Context app, Bundle extras) {
        Intent intent = new Intent(ACTION_PREFIX + appId(app));
        intent.setPackage(app.getPackageName());
        extras.putString("appid", appId(app));
        intent.putExtras(extras);
        app.sendBroadcast(intent);
    }

    private static String appId(Context app) {
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("PUSH_APPID") != null) {
                return String.valueOf(info.metaData.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return app.getPackageName();
    }

    private synchronized String clientId(Context app) {
        SharedPreferences prefs = prefs(app);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.toString();
            prefs.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
