package com.obbevel.userclear.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

/**
 * What the records say about the app and the device: the app key from the manifest, the activity
 * in front, the time and a stable device id.
 */
public class DeviceInfo {

  /** Manifest meta-data holding the app key. */
  public static final String META_APP_KEY = "USERCLEAR_APPKEY";

  private static final String PREFS = "userclear_device";
  private static final String KEY_DEVICE_ID = "device_id";

  private static DeviceInfo instance;

  private final Context context;

  private DeviceInfo(Context context) {
    // The application context, so the singleton holds on to no activity.
    this.context = context.getApplicationContext();
  }

  /**
   * The first caller's context is kept; later contexts are ignored.
   */
  public static synchronized DeviceInfo getInstance(Context context) {
    if (instance == null) {
      instance = new DeviceInfo(context);
    }
    return instance;
  }

  /** The app key from the manifest meta-data, or "" when there is none. */
  public String getAppKey() {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle meta = info.metaData;
      // Any type is taken; a numeric manifest value comes back as its decimal text.
      if (meta != null && meta.get(META_APP_KEY) != null) {
        return String.valueOf(meta.get(META_APP_KEY));
      }
    } catch (PackageManager.NameNotFoundException e) {
      Logger.error("userclear_appkey", e.toString());
    }
    return "";
  }

  /** The class name of the activity in front of the app's task, or "" when it can't be told. */
  @SuppressWarnings("deprecation")
  public String getActivityName() {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager != null) {
      // Only one task is asked for; its top activity is taken as the one in front.
      List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
      if (tasks != null && !tasks.isEmpty()) {
        ComponentName top = tasks.get(0).topActivity;
        if (top != null) {
          return top.getClassName();
        }
      }
    }
    return "";
  }

  public String getCurrentTime() {
    return TimeFormatter.getInstance().format(System.currentTimeMillis());
  }

  /** The Android id; where there is none, an id made once and kept for this install. */
  public String getDeviceId2() {
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Both null and "" fall through to the stored id.
    if (!TextUtils.isEmpty(id)) {
      return id;
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    id = prefs.getString(KEY_DEVICE_ID, null);
    // A new UUID only when none is stored, so the id stays the same until the app's data is
    // cleared.
    if (id == null) {
      id = UUID.randomUUID().toString();
      // commit writes before returning, so the id is on disk before it is handed out.
      prefs.edit().putString(KEY_DEVICE_ID, id).commit();
    }
    return id;
  }

  /** The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. */
  public String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
        // The mask gives 0..255 so a negative byte prints as two digits, e.g. -1 as "ff".
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
