package com.obbevel.userclear.model;

/**
 * A call to the remote service queued until the service is bound.
 */
public class TaskInfo {

  public final TaskType action;
  /**
   * All fields are final; a queued task never changes after it is made.
   */
  public final String key;
  public final String value;

  public TaskInfo(TaskType action, String key, String value) {
    this.action = action;
    this.key = key;
    this.value = value;
  }
}
