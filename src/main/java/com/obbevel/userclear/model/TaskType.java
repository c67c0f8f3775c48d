package com.obbevel.userclear.model;

/**
 * What a queued task asks of the remote service: store a setting, store a log record, or send the
 * stored log records.
 */
public enum TaskType {
  SETTING,
  SAVELOG,
  UPLOAD_LOG
}
