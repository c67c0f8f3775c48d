/*
 * Keeps all SDK state in static fields and turns page, event, error and session activity into JSON
 * records sent to a remote AIDL service. init binds once, using the first non-null Context it
 * receives. Until the service connects, writes go to pendingSettings and pendingLogs, and each
 * write retries the bind; RemoteServiceConnection replays the queues once connected. Page timing
 * pairs onPageResume with onPageEnd, while named timers keep start times in pageStartTimes. A new
 * session id is made on the first resume, or when more than sessionInterval ms have passed since
 * the stored time.
 */
package com.obbevel.userclear;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obbevel.userclear.ipc.IAidlService;
import com.obbevel.userclear.model.CrashHandler;
import com.obbevel.userclear.model.DeviceInfo;
import com.obbevel.userclear.model.Logger;
import com.obbevel.userclear.model.RemoteService;
import com.obbevel.userclear.model.SessionStore;
import com.obbevel.userclear.model.TaskInfo;
import com.obbevel.userclear.model.TaskType;
import com.obbevel.userclear.model.UserEvent;
import com.obbevel.userclear.service.AIDLService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserClearManager {

  private static String pageStartDate = null; // activity开始时间
  private static long pageStartTime = 0; // activity开始时间戳

  private static String pageEndDate = null; // activity结束时间
  private static long pageEndTime = 0; // activity结束时间戳

  private static String pageDuration = null; // activity停留时间
  private static String sessionId = null; // 会话ID
  private static String appKey = "";

  // 需要上传的数据
  private static String lastPage = "APP_START"; // 上一个activity名字
  private static String currentPage = null; // 当前activity名字
  private static long sessionInterval = 30000; // 时间间隔
  private static SessionStore spUtils;
  private static DeviceInfo deviceInfo;
  private static boolean pageTrackingEnabled = true;
  private static Context appContext;

  /**
   * Set by RemoteServiceConnection on connect and nulled on disconnect. While it is null, writes
   * are queued.
   */
  static IAidlService service;

  // 保存每次进去的时间和名字
  private static HashMap pageStartTimes = new HashMap();
  /**
   * Maps a page to the ref given to recordPageStartRef. getPageDuration removes the entry even
   * when the ref does not match.
   */
  private static HashMap pageRefs = new HashMap();

  /**
   * Holds the names registered by setCurrentPage, so recordPageEnd ends only pages that were
   * started that way.
   */
  private static HashMap pendingPageStarts = new HashMap();
  static ArrayList pendingSettings = new ArrayList();
  static ArrayList pendingLogs = new ArrayList();

  private static ServiceConnection serviceConnection = new RemoteServiceConnection();

  public static String getAppKey() {
    // Requires init to have run first, because deviceInfo is set there.
    if (TextUtils.isEmpty(appKey)) {
      appKey = deviceInfo.getAppKey();
    }
    return appKey;
  }

  public static void setSessionInterval(long interval) {
    sessionInterval = interval;
  }

  public static synchronized void init(Context ctx) {
    // Only the first non-null Context takes effect, and later calls return at once. The
    // application context is stored instead of the caller's own Context.
    if (appContext == null && ctx != null) {
      appContext = ctx.getApplicationContext();
      spUtils = SessionStore.getInstance(appContext);
      deviceInfo = DeviceInfo.getInstance(appContext);
      bindRemoteService(appContext);
    } else if (appContext == null && ctx == null) {
      Logger.error("content_isnull", "");
    }
  }

  public static void recordEvent(Context ctx, UserEvent e) {
    init(ctx);
    // Events with a map use the _msg_eventkv action, and all others use _msg_event.
    if (e.getMap() != null) {
      saveLog("_msg_eventkv", e.toJson());
    } else {
      saveLog("_msg_event", e.toJson());
    }
  }

  public static void recordError(Context ctx, String strError) {
    init(ctx);
    saveLog("_msg_error", buildErrorJson(strError));
  }

  public static void recordPageStartRef(Context ctx, String page, String ref) {
    init(ctx);
    // A repeated call for the same page overwrites both the ref and the start time.
    pageRefs.put(page, ref);
    pageStartTimes.put(page, System.currentTimeMillis());
  }

  /** 设置baseUrl */
  public static void setBaseUrl(String ip) {
    if (!TextUtils.isEmpty(ip)) {
      saveSetting("init_baseurl", ip);
    }
  }

  private static void saveSetting(String key, String val) {
    try {
      if (service != null) {
        // Settings use insertRecord and logs use updateRecord, the same calls the replay uses. A
        // RemoteException here drops the setting without queuing it.
        service.insertRecord(key, val);
      } else {
        // While unbound, the setting is queued and the bind is retried. If init never ran,
        // appContext is null and no bind happens.
        pendingSettings.add(new TaskInfo(TaskType.SETTING, key, val));
        bindRemoteService(appContext);
      }
    } catch (RemoteException ignored) {
    }
  }

  public static void saveLog(String action, JSONObject json) {
    // Null JSON is dropped, such as buildErrorJson's result for an empty message.
    if (json != null) {
      try {
        String value = json.toString();
        if (!TextUtils.isEmpty(value)) {
          if (service != null) {
            service.updateRecord(action, value);
          } else {
            pendingLogs.add(new TaskInfo(TaskType.SAVELOG, action, value));
            bindRemoteService(appContext);
          }
        }
      } catch (RemoteException ignored) {
      }
    }
  }

  public static void setPageTrackingEnabled(boolean enabled) {
    pageTrackingEnabled = enabled;
  }

  public static long getPageDuration(Context ctx, String page, String ref) {
    init(ctx);
    long duration = 0;
    // Both a start time and a ref must exist for the page. The ref is removed before the
    // comparison, so a mismatch clears the ref but keeps the start time. For example, with a start
    // at 1000 and ref "A", a call at 4000 with "A" returns 3000, while a call with "B" returns 0.
    if (pageStartTimes.containsKey(page) && pageRefs.containsKey(page)) {
      String i = (String) pageRefs.remove(page);
      if (TextUtils.equals(i, ref)) {
        duration = System.currentTimeMillis() - (Long) pageStartTimes.remove(page);
      }
    }
    return duration;
  }

  /** 捕获异常 */
  public static void enableCrashReport(Context ctx) {
    init(ctx);
    CrashHandler handler = CrashHandler.getInstance();
    // Installs the handler as the process-wide default for uncaught exceptions, replacing any
    // handler set before.
    handler.init(ctx);
    Thread.setDefaultUncaughtExceptionHandler(handler);
  }

  public static void saveEvent(Context ctx, UserEvent e) {
    init(ctx);
    // Timed events with a zero duration are dropped, but a negative duration is still saved.
    if (e.getDuration() != 0) {
      if (e.getMap() != null) {
        saveLog("_msg_eventkv", e.toJson());
      } else {
        saveLog("_msg_event", e.toJson());
      }
    }
  }

  public static void recordPageStart(Context ctx, String page) {
    init(ctx);
    // Overwrites any earlier start for the same name and leaves any ref from recordPageStartRef in
    // place.
    pageStartTimes.put(page, System.currentTimeMillis());
  }

  public static void setAppKey(String key) {
    if (!TextUtils.isEmpty(key)) {
      appKey = key;
      saveSetting("init_appkey", key);
    }
  }

  /** 设置debug模式 */
  public static void setDebugMode(boolean debug) {
    // The logging flag changes locally at once and is also stored as a setting, which is queued
    // while unbound.
    Logger.enabled = debug;
    saveSetting("init_debug", String.valueOf(debug));
  }

  public static long getElapsedSince(Context ctx, String page) {
    init(ctx);
    long duration = 0;
    if (pageStartTimes.containsKey(page)) {
      duration = System.currentTimeMillis() - (Long) pageStartTimes.remove(page);
    }
    return duration;
  }

  public static void onPageEnd(Context ctx) {
    init(ctx);
    // The time saved here is what refreshSession later reads back through getSavedTime. The
    // duration uses pageStartTime from the last onPageResume: a resume at 10000 and an end at
    // 25000 give "15000". A page record is written only when currentPage is non-empty.
    spUtils.saveTime();
    // 当前结束时间
    pageEndDate = deviceInfo.getCurrentTime();
    // 当前时间戳
    pageEndTime = Long.valueOf(System.currentTimeMillis());
    // 持续时间
    long du = pageEndTime - pageStartTime;
    pageDuration = du + "";
    if (!TextUtils.isEmpty(currentPage)) {
      saveLog("_msg_page", buildPageJson());
    }
  }

  public static void onPageResume(Context ctx, String key, String channel) {
    Logger.error("userclear_onResume0", "userclear");
    init(ctx);
    // A null or empty key or channel leaves the stored one unchanged.
    if (!TextUtils.isEmpty(key)) {
      setAppKey(key);
    }
    if (!TextUtils.isEmpty(channel)) {
      setChannel(channel);
    }
    // The session is refreshed before the page start is stamped, so a new session's _msg_launch
    // record is written before this page's record.
    refreshSession();
    // With page tracking off, currentPage keeps whatever value it last had.
    if (pageTrackingEnabled) {
      currentPage = deviceInfo.getActivityName();
    }
    pageStartDate = deviceInfo.getCurrentTime();
    pageStartTime = Long.valueOf(System.currentTimeMillis());
  }

  public static void setChannel(String channel) {
    if (!TextUtils.isEmpty(channel)) {
      saveSetting("init_channel", channel);
    }
  }

  public static void setGeoEnabled(boolean enabled) {
    saveSetting("init_geo", String.valueOf(enabled));
  }

  private static void bindRemoteService(Context ctx) {
    // Starts the service as well as binding to it, so it keeps running after an unbind, and
    // BIND_AUTO_CREATE creates it if needed. Every call binds again with the same connection
    // object.
    if (ctx != null) {
      Intent intent = new Intent(ctx, RemoteService.class);
      intent.setAction(AIDLService.ACTION);
      ctx.startService(intent);
      ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  /** 记录Fragment访问开始、结束时间 <可选方法> */
  public static void setCurrentPage(String currentPage) {
    if (appContext != null) {
      // The name is stamped for a later recordPageEnd, and onPageResume then starts timing and
      // checks the session.
      pendingPageStarts.put(currentPage, System.currentTimeMillis());
      if (appContext != null) {
        onPageResume(appContext, null, null);
      }
      // Set after onPageResume, which puts the activity's name there while page tracking is on.
      UserClearManager.currentPage = currentPage;
    }
  }

  public static void recordPageEnd(String page) {
    if (appContext != null) {
      // Removing the entry means a second recordPageEnd for the same name does nothing. Resetting
      // currentPage afterwards means a later onPageEnd writes no page record.
      Long start = (Long) pendingPageStarts.remove(page);
      if (start != null && start != 0) {
        // Finish statistics
        if (appContext != null) {
          onPageEnd(appContext);
          currentPage = null;
        }
      }
    }
  }

  /** 刷新Session */
  private static void refreshSession() {
    try {
      // While sessionId is null, every resume calls createSession. After that, a new session
      // starts only when more than sessionInterval ms have passed since the saved time; with the
      // default 30000, a gap of 45000 starts one.
      if (sessionId == null) {
        createSession();
      } else {
        long now = System.currentTimeMillis();
        long prevTime = spUtils.getSavedTime();
        if (now - prevTime > sessionInterval) {
          createSession();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 创建并保存Session */
  private static String createSession() {
    // The id is app key + current time + device id, hashed by deviceInfo.md5. A null key sets no
    // session, so the next resume tries again. A successful id also writes a _msg_launch record.
    spUtils.prepareSession();
    String id = "";
    String key = getAppKey();
    if (key != null) {
      // 创建key
      String key2 = key + deviceInfo.getCurrentTime() + deviceInfo.getDeviceId2();
      id = deviceInfo.md5(key2);
      spUtils.saveTime();
      spUtils.saveSessionId(id);
      sessionId = id;
      saveLog("_msg_launch", buildLaunchJson());
    }
    return id;
  }

  /** 构建错误JSON */
  private static JSONObject buildErrorJson(String strError) {
    // An empty message returns null, which saveLog then drops.
    if (TextUtils.isEmpty(strError)) return null;

    JSONObject error = new JSONObject();
    String log = strError;
    // error_log keeps only the first line of the first "Caused by:" section, while stack_trace
    // keeps the whole text. For example, "...Caused by: java.io.IOException: x\n\tat A.b" gives
    // "Caused by: java.io.IOException: x".
    if (strError.contains("Caused by:")) {
      int s = strError.indexOf("Caused by:");
      String start = strError.substring(s);
      String[] b = start.split("\n\t");
      if (b.length >= 1) {
        log = b[0];
      }
    }
    try {
      error.put("session_id", sessionId);
      error.put("create_date", deviceInfo.getCurrentTime());
      error.put("page", deviceInfo.getActivityName());
      error.put("error_log", log);
      error.put("stack_trace", strError);
    } catch (JSONException ignored) {
    }
    return error;
  }

  /** 构建启动JSON */
  private static JSONObject buildLaunchJson() {
    JSONObject json = new JSONObject();
    try {
      // Called from createSession right after sessionId is set, so the record carries the new id.
      json.put("create_date", spUtils.getCreateDate());
      json.put("last_end_date", spUtils.getLastEndDate());
      json.put("session_id", sessionId);
    } catch (JSONException ignored) {
    }
    return json;
  }

  /** 构建JSON */
  private static JSONObject buildPageJson() {
    JSONObject json = new JSONObject();
    try {
      // Uses the page fields set by onPageResume and onPageEnd. lastPage moves forward only after
      // from_page is written, so each record points back to the page before it, and the first
      // record says APP_START.
      json.put("session_id", sessionId);
      json.put("start_date", pageStartDate);
      json.put("end_date", pageEndDate);
      json.put("page", currentPage);
      json.put("from_page", lastPage);
      json.put("duration", pageDuration);
      lastPage = currentPage;
    } catch (JSONException ignored) {
    }
    return json;
  }
}
