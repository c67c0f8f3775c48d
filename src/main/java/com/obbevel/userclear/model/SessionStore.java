package com.obbevel.userclear.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session state between launches: the time the app was last left, and the start and
 * previous end of the current session.
 */
public class SessionStore {

  private static final String PREFS = "userclear_session";
  private static final String KEY_END_TIME = "end_time";
  private static final String KEY_CREATE_DATE = "create_date";
  private static final String KEY_LAST_END_DATE = "last_end_date";
  private static final String KEY_SESSION_ID = "session_id";

  private static SessionStore instance;

  private final SharedPreferences prefs;

  private SessionStore(Context context) {
    // Opened once on the application context; the instance lives as long as the process.
    prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static synchronized SessionStore getInstance(Context context) {
    if (instance == null) {
      instance = new SessionStore(context);
    }
    return instance;
  }

  /** Remembers now as the time the app was last active. */
  public void saveTime() {
    // commit writes before returning, so the time survives if the process dies right after.
    prefs.edit().putLong(KEY_END_TIME, System.currentTimeMillis()).commit();
  }

  /** The time saved last by saveTime, 0 if none. */
  public long getSavedTime() {
    return prefs.getLong(KEY_END_TIME, 0);
  }

  /** Starts a new session now; the end of the one before becomes its last end date. */
  public void prepareSession() {
    // Read before the edit, so it is the end saved in the earlier session, not now.
    long lastEnd = getSavedTime();
    prefs.edit()
        .putString(KEY_CREATE_DATE, TimeFormatter.getInstance().format(System.currentTimeMillis()))
        .putString(KEY_LAST_END_DATE, lastEnd > 0 ? TimeFormatter.getInstance().format(lastEnd) : "")
        .commit();
  }

  public void saveSessionId(String id) {
    prefs.edit().putString(KEY_SESSION_ID, id).commit();
  }

  public String getCreateDate() {
    return prefs.getString(KEY_CREATE_DATE, "");
  }

  public String getLastEndDate() {
    return prefs.getString(KEY_LAST_END_DATE, "");
  }
}
