/*
 * Each public method funnels into report, which builds an event record through SdkHolder, may add
 * one numeric field, and queues the record in memory for a later flush and upload.
 */
package com.dataeye.sdk.base.identity;

import com.dataeye.sdk.base.DataEyeSdk;
import com.dataeye.sdk.identity.SdkHolder;

import java.util.Map;

/**
 * Queues the app's own events (DCEvent, DCError); before init they are dropped.
 */
public class EventReporter {

    public static void reportEvent(String eventId) {
        report(eventId, null, null, 0);
    }

    public static void reportEvent(String eventId, Map attrs) {
        report(eventId, attrs, null, 0);
    }

    public static void reportEventCount(String eventId, int count) {
        report(eventId, null, "count", count);
    }

    public static void reportEventDuration(String eventId, long duration) {
        report(eventId, null, "duration", duration);
    }

    /**
     * key picks the extra field: null adds none and value is ignored. For example,
     * reportEventCount("buy", 3) yields an event record with count set to 3.
     */
    private static void report(String eventId, Map<?, ?> attrs, String key, long value) {
        if (!DataEyeSdk.initialized) {
            Logger.warn("Event " + eventId + " ignored , DataEye SDK need init first!");
            return;
        }
        Map<String, Object> record = SdkHolder.newEvent(eventId, attrs);
        if (key != null) {
            record.put(key, value);
        }
        SdkHolder.add(record);
    }
}
