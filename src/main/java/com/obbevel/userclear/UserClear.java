/*
 * Public static entry point of the analytics SDK. Each call goes to the UserClearThread singleton,
 * which passes it on to UserClearManager. The convenience overloads fill in defaults (no label,
 * value 1, no map) and funnel into two paths. recordEventWithMap handles count events, which are
 * always stored. sendEvent handles timed events, which are dropped when their duration is zero.
 */
package com.obbevel.userclear;

import android.content.Context;

import com.obbevel.userclear.model.UserEvent;

import java.util.HashMap;

public class UserClear {

  private static UserClearThread worker;
  /**
   * Creating the instance eagerly runs the private constructor at class load, so worker is set
   * before any static method uses it.
   */
  private static UserClear instance = new UserClear();

  private UserClear() {
    worker = UserClearThread.getInstance();
  }

  /**
   * 开通Session时间间隔设置，默认30秒 <本方法为可选>时间单位为毫秒
   */
  public static void setSessionInterval(long interval) {
    // A zero or negative interval is ignored, and the previous one (30000 ms by default) stays in
    // force.
    if (interval > 0) {
      worker.setSessionInterval(interval);
    }
  }

  /** 开启捕获异常 */
  public static void enableCrashReport(Context ctx) {
    worker.enableCrashReport(ctx);
  }

  /** 记录自定义错误 <可选方法> */
  public static void recordError(Context ctx, String errorLog) {
    worker.recordError(ctx, errorLog);
  }

  /** 记录事件：某事件点击次数 <可选方法> */
  public static void recordEventCount(Context ctx, String event, int value) {
    // A null label goes into recordLabelEvent, which ends in recordEventWithMap with a null map,
    // so the event is stored as a plain _msg_event.
    recordLabelEvent(ctx, event, null, value);
  }

  /** 记录某事件时间长度 <可选方法> */
  public static void recordEventDuration(Context ctx, String event, long value) {
    recordLabelEventDuration(ctx, event, null, value);
  }

  /**
   * 记录某事件时间长度 <可选方法> <Map中的参数具体含义参考开发文档>
   */
  @SuppressWarnings("rawtypes")
  public static void recordEventDurationWithMap(
      Context ctx, String event, long value, HashMap map) {
    // This goes through sendEvent with value 1, so a zero duration means the event is not stored.
    sendEvent(ctx, event, null, 1, value, map);
  }

  /** 记录事件标签 <可选方法> */
  public static void recordEventLabel(Context ctx, String event, String label) {
    recordLabelEvent(ctx, event, label, 1);
  }

  /** 记录事件及事件拓展标签 <可选方法> */
  public static void recordLabelEvent(Context ctx, String event, String label, int value) {
    recordEventWithMap(ctx, event, label, value, null);
  }

  /** 发送事件 */
  private static void sendEvent(
      Context ctx, String event, String label, int value, long duration, HashMap map) {
    // The int value is sent as text, so 1 becomes "1". The worker's saveEvent keeps the event only
    // when its duration is non-zero.
    UserEvent e = new UserEvent(ctx, event, label, value + "", duration, map);
    worker.saveEvent(ctx, e);
  }

  /** 记录事件，事件值，事件标签及参数 <可选方法> */
  @SuppressWarnings("rawtypes")
  public static void recordEventWithMap(
      Context ctx, String event, String label, int value, HashMap map) {
    // The duration is fixed at 0 here. UserClearManager.recordEvent stores the event as
    // _msg_eventkv when map is non-null and as _msg_event otherwise.
    UserEvent e = new UserEvent(ctx, event, label, value + "", 0, map);
    worker.recordEvent(ctx, e);
  }

  /** 记录事件标签及时间长度 <可选方法> */
  public static void recordLabelEventDuration(
      Context ctx, String event, String label, long duration) {
    sendEvent(ctx, event, label, 1, duration, null);
  }

  /**
   * 记录事件拓展参数 <可选方法> <Map中的参数具体含义参考开发文档>
   */
  @SuppressWarnings("rawtypes")
  public static void recordEventMap(Context ctx, String event, HashMap map) {
    recordEventWithMap(ctx, event, null, 1, map);
  }

  /** 捕获异常 */
  public static void recordException(Context ctx, Throwable e) {
    worker.recordException(ctx, e);
  }

  /** 设置baseUrl <本方法为可选> */
  public static void setBaseUrl(String url) {
    worker.setBaseUrl(url);
  }

  /** 设置debug模式 <本方法为可选> */
  public static void setDebugMode(boolean debug) {
    worker.setDebugMode(debug);
  }

  /** 在Fragment.onPause()方法中调用本方法 <必须调用的方法> */
  public static void onPageEnd(Context ctx) {
    worker.onPageEnd(ctx);
  }

  /** 记录自定义错误 <可选方法> */
  public static void recordError2(Context ctx, String errorLog) {
    // Does the same as recordError.
    worker.recordError(ctx, errorLog);
  }

  /**
   * 记录Fragment访问开始 <可选方法> <在 Fragment.onResume()方法之后调用>
   */
  public static void recordPageStartRef(Context ctx, String page, String ref) {
    worker.recordPageStartRef(ctx, page, ref);
  }

  /** 在重写Activity.onResume()时调用本方法 <必须调用的方法> */
  public static void onPageResume(Context ctx) {
    // Passes no app key or channel, so only the session check and the page start are refreshed.
    worker.onPageResume(ctx);
  }

  /**
   * 调用本方法，修改统计Fragment <必须调用的方法>
   *
   * <p>方案一：在重写Activity.onCreateView()时调用本方法
   *
   * <p>方案二：在重写Activity.onResume()时调用本方法
   */
  public static void setCurrentPage(String page) {
    // Does nothing until some earlier call has initialised the manager with a Context.
    worker.setCurrentPage(page);
  }

  /**
   * 调用本方法，开启或关闭页面统计 <可选方法>
   *
   * <p>默认为开启状态，即统计页面访问数、访问时长和访问次序
   */
  public static void setPageTrackingEnabled(boolean enabled) {
    worker.setPageTrackingEnabled(enabled);
  }

  /**
   * 记录Fragment访问时长 <可选方法> <在 Fragment.onStop()方法之前调用>
   *
   * @return duration 返回此Fragment访问时长
   */
  public static long getPageDuration(Context ctx, String page, String ref) {
    // Returns 0 unless recordPageStartRef was called with the same page and ref.
    return worker.getPageDuration(ctx, page, ref);
  }

  /** 记录事件统计次数 <可选方法> */
  public static void recordEventCount(Context ctx, String event) {
    recordEventCount(ctx, event, 1);
  }

  /** 记录统计事件时长 <可选方法> <在ActionEvent结束位置调用> */
  public static void recordEventEnd(Context ctx, String event) {
    // Reads and removes the start time stored for this name by recordPageStart. With none stored,
    // the duration is 0 and nothing is saved.
    long duration = worker.getElapsedSince(ctx, event);
    recordEventDuration(ctx, event, duration);
  }

  /**
   * 记录Fragment访问结束时长 <可选方法>
   *
   * <p>在 Fragment.onResume()方法之后调用
   *
   * <p>方案一：在重写Activity.onCreateView()时调用本方法
   *
   * <p>方案二：在重写Activity.onResume()时调用本方法
   */
  public static void recordPageEnd(String page) {
    // Ends the page only if setCurrentPage registered this name earlier. The record is then
    // written through onPageEnd.
    worker.recordPageEnd(page);
  }

  /**
   * 设置是否记录地理位置。 <本方法为可选>
   *
   * <p>地理位置。 在集成SDK后，有可能要在AndroidManifest.xml文件添加<uses-permission
   * android:name="android.permission.ACCESS_COARSE_LOCATION"></uses-permission>
   */
  public static void setGeoEnabled(boolean enabled) {
    worker.setGeoEnabled(enabled);
  }

  /** 记录某事件地标签时间长度 <可选方法> <在ActionEvent结束位置调用> */
  public static void recordLabelEventEnd(Context ctx, String event, String label) {
    // The event acts as the page and the label as the ref, so this pairs with
    // recordPageStartRef(ctx, event, label). A missing or mismatched pair gives 0, and nothing is
    // stored.
    long duration = worker.getPageDuration(ctx, event, label);
    recordLabelEventDuration(ctx, event, label, duration);
  }

  /**
   * 记录Fragment访问开始时长 <可选方法> <在 Fragment.onResume()方法之前调用>
   *
   * <p>方案一：在重写Activity.onCreateView()时调用本方法
   *
   * <p>方案二：在重写Activity.onResume()时调用本方法
   */
  public static void recordPageStart(Context ctx, String page) {
    worker.recordPageStart(ctx, page);
  }
}
