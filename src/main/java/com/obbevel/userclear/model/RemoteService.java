/*
 * Runs the service end of IAidlService. The binder returned from onBind sends insertRecord to
 * saveSetting, updateRecord to appendRecord and clearRecords to deleteRecords. Settings go into
 * private preferences, and the "init_debug" setting also switches Logger in this process. Records
 * are appended as one JSON object per line to a file under getFilesDir, and clearing removes that
 * whole file.
 */
package com.obbevel.userclear.model;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.obbevel.userclear.ipc.AidlServiceStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record service the SDK binds to: keeps the settings in preferences and appends each log
 * record, one JSON line, to a file in the app's files directory.
 */
public class RemoteService extends Service {

  static final String SETTINGS_PREFS = "userclear_settings";
  static final String LOG_FILE = "userclear_records.log";

  private final AidlServiceStub binder = new AidlServiceStub() {
    @Override
    public void insertRecord(String key, String value) {
      saveSetting(key, value);
    }

    @Override
    public void updateRecord(String action, String value) {
      appendRecord(action, value);
    }

    @Override
    public void clearRecords() {
      deleteRecords();
    }
  };

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service if it is killed after being started.
    return START_STICKY;
  }

  void saveSetting(String key, String value) {
    if (key == null) {
      return;
    }
    SharedPreferences prefs = getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE);
    prefs.edit().putString(key, value).commit();
    // Logger.enabled is static, so this only affects the process running the service. parseBoolean
    // gives false for null and for anything other than "true" in any case.
    if ("init_debug".equals(key)) {
      Logger.enabled = Boolean.parseBoolean(value);
    }
  }

  /**
   * Shares its lock with deleteRecords, so a line is never written while the file is being deleted
   * even when binder calls arrive on several threads.
   */
  synchronized void appendRecord(String action, String value) {
    JSONObject line = new JSONObject();
    try {
      line.put("action", action);
      line.put("value", value);
    } catch (JSONException e) {
      return;
    }
    FileOutputStream out = null;
    try {
      // Opening in append mode creates the file on first use; each call adds a line such as
      // {"action":"a","value":"b"} followed by a newline.
      out = new FileOutputStream(new File(getFilesDir(), LOG_FILE), true);
      out.write((line.toString() + "\n").getBytes("UTF-8"));
    } catch (IOException e) {
      Logger.error("userclear_record", e.toString());
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  synchronized void deleteRecords() {
    File file = new File(getFilesDir(), LOG_FILE);
    // A file that does not exist counts as already cleared; a failed delete is only logged.
    if (file.exists() && !file.delete()) {
      Logger.error("userclear_record", "cannot delete " + file);
    }
  }
}
