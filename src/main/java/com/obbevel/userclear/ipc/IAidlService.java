package com.obbevel.userclear.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote record service: settings, log records, and sending them off.
 */
public interface IAidlService extends IInterface {

  /** Stores a setting (key to value). */
  void insertRecord(String key, String value) throws RemoteException;

  /** Adds a log record of that kind. */
  void updateRecord(String action, String value) throws RemoteException;

  /** Drops the stored log records. */
  void clearRecords() throws RemoteException;
}
