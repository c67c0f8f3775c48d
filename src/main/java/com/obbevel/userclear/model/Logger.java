package com.obbevel.userclear.model;

import android.util.Log;

/**
 * The SDK's log; silent unless debug mode is on.
 */
public class Logger {

  /**
   * Starts off; RemoteService sets it from the "init_debug" setting.
   */
  public static boolean enabled = false;

  public static void error(String tag, String msg) {
    if (enabled) {
      Log.e(tag, msg == null ? "" : msg);
    }
  }
}
