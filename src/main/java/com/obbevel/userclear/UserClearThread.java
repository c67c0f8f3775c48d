/*
 * Singleton HandlerThread that is started on creation, yet its methods run on the caller's thread.
 * Each method forwards straight to the matching static method of UserClearManager. Only two do
 * more than that: recordException turns a Throwable into text first, and onPageResume supplies a
 * null key and channel.
 */
package com.obbevel.userclear;

import android.content.Context;
import android.os.HandlerThread;

import com.obbevel.userclear.model.UserEvent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UserClearThread extends HandlerThread {

  private static UserClearThread instance = null;

  private UserClearThread() {
    super("UserClearSDK");
    // Starting the thread in the constructor means getInstance always returns a thread already
    // running under the name UserClearSDK.
    start();
  }

  /**
   * Synchronized so that concurrent first calls still create a single instance.
   */
  public static synchronized UserClearThread getInstance() {
    if (instance == null) {
      instance = new UserClearThread();
    }
    return instance;
  }

  /**
   * 设置session间隔时间 <本方法为可选><br>
   * 时间单位为毫秒
   */
  public void setSessionInterval(long interval) {
    UserClearManager.setSessionInterval(interval);
  }

  /**
   * 开启捕获异常
   */
  public void enableCrashReport(Context ctx) {
    UserClearManager.enableCrashReport(ctx);
  }

  /**
   * 保存事件 <可选方法>
   */
  public void saveEvent(Context ctx, UserEvent e) {
    UserClearManager.saveEvent(ctx, e);
  }

  /**
   * 记录自定义错误 <可选方法>
   */
  public void recordError(Context ctx, String strError) {
    UserClearManager.recordError(ctx, strError);
  }

  public void recordPageStartRef(Context ctx, String page, String ref) {
    UserClearManager.recordPageStartRef(ctx, page, ref);
  }

  /**
   * 捕获异常
   */
  public void recordException(Context ctx, Throwable e) {
    // The full printed stack trace, including any "Caused by" sections, becomes the error text.
    // recordError then keeps the first "Caused by" line as error_log.
    StringWriter w = new StringWriter();
    PrintWriter pw = new PrintWriter(w);
    e.printStackTrace(pw);
    pw.close();
    String errorLog = w.toString();
    // 提交统计
    recordError(ctx, errorLog);
  }

  public void setCurrentPage(String currentPage) {
    UserClearManager.setCurrentPage(currentPage);
  }

  /**
   * 记录地理位置<br>
   * 本方法为可选
   */
  public void setGeoEnabled(boolean enabled) {
    UserClearManager.setGeoEnabled(enabled);
  }

  /**
   * 记录Fragment访问时长 <可选方法>
   *
   * @return duration 返回此Fragment访问时长
   */
  public long getPageDuration(Context ctx, String page, String ref) {
    return UserClearManager.getPageDuration(ctx, page, ref);
  }

  public void onPageEnd(Context ctx) {
    UserClearManager.onPageEnd(ctx);
  }

  /**
   * 记录Fragment访问开始时长 <可选方法> <br>
   * 在 Fragment.onResume()方法之前调用<br>
   * 方案一：在重写Activity.onCreateView()时调用本方法<br>
   * 方案二：在重写Activity.onResume()时调用本方法
   */
  public void recordPageStart(Context ctx, String page) {
    UserClearManager.recordPageStart(ctx, page);
  }

  /**
   * Fragment访问结束时长 <可选方法><br>
   * 在 Fragment.onResume()方法之后调用<br>
   * 方案一：在重写Activity.onCreateView()时调用本方法<br>
   * 方案二：在重写Activity.onResume()时调用本方法
   */
  public void recordPageEnd(String page) {
    UserClearManager.recordPageEnd(page);
  }

  public void setPageTrackingEnabled(boolean enabled) {
    UserClearManager.setPageTrackingEnabled(enabled);
  }

  public void onPageResume(Context ctx) {
    // A null key and channel leave the stored app key and channel as they are.
    UserClearManager.onPageResume(ctx, null, null);
  }

  public long getElapsedSince(Context ctx, String label) {
    // label is the name given earlier to recordPageStart, and its entry is removed when read.
    return UserClearManager.getElapsedSince(ctx, label);
  }

  public void setBaseUrl(String url) {
    UserClearManager.setBaseUrl(url);
  }

  public void recordEvent(Context ctx, UserEvent e) {
    UserClearManager.recordEvent(ctx, e);
  }

  public void setDebugMode(boolean enabled) {
    UserClearManager.setDebugMode(enabled);
  }
}
