package com.dataeye.sdk.api.app;

import com.dataeye.sdk.base.DataEyeSdk;
import com.dataeye.sdk.base.identity.EventReporter;
import com.dataeye.sdk.base.stats.ActionRecorder;

import java.util.Map;

/**
 * DCEvent
 */
public class DCEvent {

    /**
     * report an event
     * 
     * @param eventName event name
     */
    public static void onEvent(final String eventName) {
        EventReporter.reportEvent(eventName);
        if (DataEyeSdk.initialized) {
            ActionRecorder.recordInvoke("DCEvent_onEvent");
        }
    }

    /**
     * register custom event
     * 
     * @param eventId event id
     * @param events map data event
     */
    public static void onEvent(final String eventId, Map events) {
        EventReporter.reportEvent(eventId, events);
        if (DataEyeSdk.initialized) {
            ActionRecorder.recordInvoke("DCEvent_onEvent");
        }
    }


    /**
     * event property quantification statistics.
     * 
     * @param totalCount total count
     * @param eventId id
     */
    public static void onEventCount(final String eventId, int totalCount) {
        EventReporter.reportEventCount(eventId, totalCount);

        if (DataEyeSdk.initialized) {
            ActionRecorder.recordInvoke("DCEvent_onEventCount");
        }
    }

    /**
     * report the duration of an event
     * 
     * @param eventId event id
     * @param duration duration
     */
    public static void onEventDuration(String eventId, long duration) {

        EventReporter.reportEventDuration(eventId, duration);

        if (DataEyeSdk.initialized) {
            ActionRecorder.recordInvoke("DCEvent_onEventDuration");
        }
    }


}
