/*
 * Holds one analytics event and turns it into the JSON object a record carries. The constructor
 * stamps the event with the current time and the foreground activity name from DeviceInfo, so both
 * reflect when the object was created, not when toJson runs. toJson writes the keys event_id,
 * label, value, duration, create_date and page, and nests the extra map under "kv".
 */
package com.obbevel.userclear.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recorded event: its name, label, value, duration and extra key values, with the time and
 * the page it happened on.
 */
public class UserEvent {

  private final String event;
  private final String label;
  private final String value;
  private final long duration;
  @SuppressWarnings("rawtypes")
  private final HashMap map;
  private final String createDate;
  private final String page;

  @SuppressWarnings("rawtypes")
  public UserEvent(Context ctx, String event, String label, String value, long duration, HashMap map) {
    this.event = event;
    this.label = label;
    this.value = value;
    this.duration = duration;
    this.map = map;
    DeviceInfo deviceInfo = DeviceInfo.getInstance(ctx);
    createDate = deviceInfo.getCurrentTime();
    // getActivityName gives "" when the top task cannot be read.
    page = deviceInfo.getActivityName();
  }

  public long getDuration() {
    return duration;
  }

  @SuppressWarnings("rawtypes")
  public HashMap getMap() {
    return map;
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("event_id", event);
      // A null label is sent as an empty string.
      json.put("label", label == null ? "" : label);
      json.put("value", value);
      json.put("duration", duration);
      json.put("create_date", createDate);
      json.put("page", page);
      if (map != null) {
        JSONObject kv = new JSONObject();
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry entry = (Map.Entry) it.next();
          // Keys and values are turned into strings, so a number 3 becomes "3" and a null value
          // becomes "null".
          kv.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        json.put("kv", kv);
      }
    } catch (JSONException ignored) {
    }
    // If any put throws, building stops there and the object holds the fields added before it.
    return json;
  }
}
