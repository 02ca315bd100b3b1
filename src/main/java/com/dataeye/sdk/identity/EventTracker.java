/*
 * Timed events are kept in two maps keyed by eventId|label: begun holds the prepared record and
 * beginTimes its start on the elapsed-time clock. Both maps change only under the lock on begun,
 * so begin and end may run on different threads.
 */
package com.dataeye.sdk.identity;

import android.os.SystemClock;

import com.dataeye.sdk.base.identity.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Queues the SDK's own (_DESelf_*) events. A begun event is queued when it ends, with its
 * label and its duration in seconds.
 */
public class EventTracker {

    private static final Map<String, Map<String, Object>> begun = new HashMap<String, Map<String, Object>>();
    private static final Map<String, Long> beginTimes = new HashMap<String, Long>();

    public static void trackEvent(String eventId, Map<String, String> attrs) {
        SdkHolder.add(SdkHolder.newEvent(eventId, attrs));
    }

    public static void beginEvent(String eventId, Map<String, String> attrs, String label) {
        Map<String, Object> record = SdkHolder.newEvent(eventId, attrs);
        record.put("label", label);
        synchronized (begun) {
            // Beginning the same eventId and label again replaces the earlier record and start
            // time, so only one record is queued when it ends.
            begun.put(eventId + "|" + label, record);
            beginTimes.put(eventId + "|" + label, SystemClock.elapsedRealtime());
        }
    }

    public static void endEvent(String eventId, String label) {
        Map<String, Object> record;
        long beginTime;
        synchronized (begun) {
            record = begun.remove(eventId + "|" + label);
            if (record == null) {
                Logger.debug("EventTracker.endEvent: " + eventId + " / " + label + " was not begun");
                return;
            }
            beginTime = beginTimes.remove(eventId + "|" + label);
        }
        // Whole seconds, rounded down: 2500 ms gives a duration of 2.
        record.put("duration", (SystemClock.elapsedRealtime() - beginTime) / 1000);
        SdkHolder.add(record);
    }
}
