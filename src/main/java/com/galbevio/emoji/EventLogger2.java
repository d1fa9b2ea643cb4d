/*
 * Logs analytics events both locally and to AnalyticsSdk, taking the parameters either as a map or
 * as alternating key and value strings.
 */
package com.galbevio.emoji;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class EventLogger2 {
  public static void logEvent(String eventName, Map<String, String> params) {
    int index = 0;
    String[] flatParams = new String[params.size() * 2];

    String value;
    // The loop's update clause stores each value right after its key, e.g. {a=1, b=2} becomes [a,
    // 1, b, 2] in the map's iteration order.
    for(Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); flatParams[index++] = value) {
      Entry entry = (Entry)iterator.next();
      flatParams[index++] = (String)entry.getKey();
      value = (String)entry.getValue();
    }

    logEvent(eventName, flatParams);
  }

  public static void logEvent(String eventName, String... params) {
    logLocal(eventName, params);
    AnalyticsSdk.logEvent(eventName, params);
  }

  public static void logLocal(String eventName, String... params) {
    EventRecord record = new EventRecord(eventName);
    String pendingKey = null;

    // Items pair up as key then value; a trailing key with no value is dropped.
    for(String item : params) {
      if (pendingKey == null) {
        pendingKey = item;
      } else {
        record.put(pendingKey, item);
        pendingKey = null;
      }
    }

    // The local record reaches EventDispatcher only in debug mode; otherwise it is built and
    // discarded.
    if (AppContext.debugMode) {
      EventDispatcher.getInstance().dispatch(record);
    }

  }
}
