package com.obbevel.userclear.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the dates the records carry ("yyyy-MM-dd HH:mm:ss"); safe to use from any thread.
 */
public class TimeFormatter {

  private static final TimeFormatter instance = new TimeFormatter();

  /**
   * SimpleDateFormat is not thread-safe, so each thread gets its own one from the thread local.
   */
  private final DateFormatThreadLocal dateTimeFormat = new DateFormatThreadLocal(this, "yyyy-MM-dd HH:mm:ss");

  public static TimeFormatter getInstance() {
    return instance;
  }

  public String format(long millis) {
    return ((SimpleDateFormat) dateTimeFormat.get()).format(new Date(millis));
  }
}
