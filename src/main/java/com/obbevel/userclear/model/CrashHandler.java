/*
 * Records an uncaught exception through UserClear.recordException, then forwards it to the handler
 * that was the default when init ran. Until init has been given a context, crashes are only
 * forwarded.
 */
package com.obbevel.userclear.model;

import android.content.Context;

import com.obbevel.userclear.UserClear;

/**
 * Records an uncaught exception as an error log, then hands it to the handler that was there
 * before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static final CrashHandler instance = new CrashHandler();

  private Context context;
  private Thread.UncaughtExceptionHandler previousHandler;

  private CrashHandler() {
  }

  public static CrashHandler getInstance() {
    return instance;
  }

  public void init(Context ctx) {
    context = ctx.getApplicationContext();
    Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
    // Skipping itself means calling init again after this handler is the default does not make it
    // forward to itself in an endless loop.
    if (current != this) {
      previousHandler = current;
    }
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    if (context != null) {
      UserClear.recordException(context, ex);
    }
    if (previousHandler != null) {
      previousHandler.uncaughtException(thread, ex);
    }
  }
}
