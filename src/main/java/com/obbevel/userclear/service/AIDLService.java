package com.obbevel.userclear.service;

/**
 * The action the remote record service (model.RemoteService) is bound with.
 */
public final class AIDLService {

  public static final String ACTION = "com.obbevel.userclear.service.AIDLService";

  /**
   * Holds only the constant; the private constructor keeps it from being instantiated.
   */
  private AIDLService() {
  }
}
