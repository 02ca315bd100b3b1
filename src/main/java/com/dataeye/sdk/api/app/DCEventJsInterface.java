/*
 * Lets JavaScript in a WebView call DCEvent. Each method annotated with @JavascriptInterface logs
 * the call and passes its arguments on, and onEventWithMap first turns a JSON object string into a
 * flat map of string values.
 */
package com.dataeye.sdk.api.app;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dataeye.sdk.base.identity.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCEventJsInterface {

    private Context context;

    public DCEventJsInterface(Context ctx) {
        context = ctx;
    }

    /**
     * @param param JSON data format String
     * @return Map
     * @throws JSONException
     */
    private Map parseJsonToMap(String param) throws JSONException {
        Map map = new HashMap();

        // A string that is not a JSON object throws JSONException here, and onEventWithMap catches
        // it, so that event is never reported.
        JSONObject object = new JSONObject(param);
        JSONArray names = object.names();

        // names() is null for an empty object
        if (names != null) {
            for (int index = 0; index < names.length(); index++) {
                String key = names.getString(index);
                // getString coerces non-string values: {"level":3} puts "3" into the map, and a
                // nested object is stored as its JSON text.
                String value = object.getString(key);
                map.put(key, value);
            }
        }

        return map;
    }

    @JavascriptInterface
    public void onEvent(String eventId) {
        Logger.debug("invoke DCEvent.onEvent from js");
        DCEvent.onEvent(eventId);
    }

    @JavascriptInterface
    public void onEventCount(String eventId, int count) {
        Logger.debug("invoke DCEvent.onEventCount from js");
        DCEvent.onEventCount(eventId, count);
    }

    @JavascriptInterface
    public void onEventCount(String eventId, long count) {
        Logger.debug("invoke DCEvent.onEventCount from js ");
        // The count is narrowed to int because DCEvent.onEventCount takes an int.
        DCEvent.onEventCount(eventId, (int) count);
    }

    @JavascriptInterface
    public void onEventDuration(String eventId, long duration) {
        Logger.debug("invoke DCEvent.onEventDuration from js");
        DCEvent.onEventDuration(eventId, duration);
    }

    /**
     * @see DCEvent#onEvent(String, Map)
     */
    @JavascriptInterface
    public void onEventWithMap(String eventId, String jsonString) {
        Logger.debug("invoke DCEvent.onEventWithMap from js");
        try {
            Map map = parseJsonToMap(jsonString);
            DCEvent.onEvent(eventId, map);
        } catch (JSONException jExp) {
            // A parse failure is only logged at debug level, and DCEvent is not called.
            Logger.debug(jExp.getMessage(), jExp);
        }
    }

}
