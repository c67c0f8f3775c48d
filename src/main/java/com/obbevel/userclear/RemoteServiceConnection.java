/*
 * Connection callback for the remote AIDL service. On connect it stores the proxy in
 * UserClearManager.service, replays the settings and logs queued while unbound, and then empties
 * both queues. On disconnect it nulls the proxy, so later writes queue again.
 */
package com.obbevel.userclear;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obbevel.userclear.ipc.AidlServiceStub;
import com.obbevel.userclear.model.TaskInfo;
import com.obbevel.userclear.model.TaskType;

import java.util.ArrayList;

final class RemoteServiceConnection implements ServiceConnection {

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    UserClearManager.service = AidlServiceStub.asInterface(service);
    try {
      // Settings are replayed before logs, so values such as a base URL or app key reach the
      // service ahead of queued records.
      ArrayList<TaskInfo> settings = (ArrayList<TaskInfo>) UserClearManager.pendingSettings;
      for (TaskInfo info : settings) {
        if (TaskType.SETTING == info.action) {
          UserClearManager.service.insertRecord(info.key, info.value);
        }
      }
      ArrayList<TaskInfo> logs = (ArrayList<TaskInfo>) UserClearManager.pendingLogs;
      for (TaskInfo info : logs) {
        if (TaskType.SAVELOG == info.action) {
          UserClearManager.service.updateRecord(info.key, info.value);
        } else if (TaskType.UPLOAD_LOG == info.action) {
          UserClearManager.service.clearRecords();
        }
      }
      // The queues are cleared only after every replay succeeds. An exception midway leaves both
      // queues intact, so all their entries are replayed on the next connect.
      UserClearManager.pendingSettings.clear();
      UserClearManager.pendingLogs.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    UserClearManager.service = null;
  }
}
