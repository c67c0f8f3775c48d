/*
 * Carries the three record-service calls across processes over Binder. The service extends this
 * stub and implements the calls. onTransact checks each incoming transaction's interface token,
 * reads its string arguments in the order the proxy wrote them and invokes the matching method. A
 * client turns an IBinder into the interface with asInterface: in the same process that is the
 * stub itself, otherwise a Proxy that packs arguments into parcels and transacts. The descriptor
 * and the transaction codes must agree on both sides.
 */
package com.obbevel.userclear.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of IAidlService (as aidl would generate it): the service extends this, and a client
 * gets the interface through asInterface, local or by transactions across processes.
 */
public abstract class AidlServiceStub extends Binder implements IAidlService {

  /**
   * The proxy writes this as the interface token of every call and enforceInterface checks it on
   * arrival; it is also the key attachInterface and queryLocalInterface use.
   */
  private static final String DESCRIPTOR = "com.obbevel.userclear.ipc.IAidlService";

  /**
   * Codes count up from FIRST_CALL_TRANSACTION, and Proxy and onTransact share these constants, so
   * a call only reaches the right method while both use the same numbering.
   */
  static final int TRANSACTION_insertRecord = IBinder.FIRST_CALL_TRANSACTION;
  static final int TRANSACTION_updateRecord = IBinder.FIRST_CALL_TRANSACTION + 1;
  static final int TRANSACTION_clearRecords = IBinder.FIRST_CALL_TRANSACTION + 2;

  public AidlServiceStub() {
    attachInterface(this, DESCRIPTOR);
  }

  public static IAidlService asInterface(IBinder obj) {
    if (obj == null) {
      return null;
    }
    // This finds the object attached in the constructor only when the binder lives in this
    // process, and then calls go straight to it without parcels.
    IInterface local = obj.queryLocalInterface(DESCRIPTOR);
    if (local instanceof IAidlService) {
      return (IAidlService) local;
    }
    return new Proxy(obj);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_insertRecord:
        data.enforceInterface(DESCRIPTOR);
        // The first string read is the key or action, the second the value, matching the order
        // Proxy.call wrote them.
        insertRecord(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_updateRecord:
        data.enforceInterface(DESCRIPTOR);
        updateRecord(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case TRANSACTION_clearRecords:
        data.enforceInterface(DESCRIPTOR);
        clearRecords();
        reply.writeNoException();
        return true;
      default:
        // Codes not handled here, including other system transactions, go to Binder's own
        // handling.
        return super.onTransact(code, data, reply, flags);
    }
  }

  private static class Proxy implements IAidlService {
    private final IBinder remote;

    Proxy(IBinder remote) {
      this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
      return remote;
    }

    @Override
    public void insertRecord(String key, String value) throws RemoteException {
      call(TRANSACTION_insertRecord, key, value);
    }

    @Override
    public void updateRecord(String action, String value) throws RemoteException {
      call(TRANSACTION_updateRecord, action, value);
    }

    @Override
    public void clearRecords() throws RemoteException {
      call(TRANSACTION_clearRecords);
    }

    /**
     * Each argument is written as a string after the token. readException rethrows an exception
     * the service side reported. The finally block recycles both parcels even when transact
     * throws.
     */
    private void call(int code, String... args) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken(DESCRIPTOR);
        for (String arg : args) {
          data.writeString(arg);
        }
        remote.transact(code, data, reply, 0);
        reply.readException();
      } finally {
        reply.recycle();
        data.recycle();
      }
    }
  }
}
