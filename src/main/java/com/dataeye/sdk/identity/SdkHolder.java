package com.dataeye.sdk.identity;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.sdk.base.DataEyeSdk;
import com.dataeye.sdk.base.SdkConfig;
import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.base.util.FileStore;
import com.dataeye.sdk.device.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the records waiting for upload: new ones in memory, flushed ones in the pending file
 * (a JSON array) until the collector has taken them.
 */
public class SdkHolder {

    /**
     * Its lock also guards every read and write of the pending file, so flush and removeSent never
     * interleave.
     */
    private static final List<Map<String, Object>> queue = new ArrayList<Map<String, Object>>();

    /**
     * A record with the fields every record carries: type, uid, appId, channel, appVersion and
     * time (seconds).
     */
    public static Map<String, Object> newRecord(String type) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("type", type);
        record.put("uid", UidManager.getUid());
        record.put("appId", SdkConfig.getAppId(DataEyeSdk.getAppContext()));
        record.put("channel", SdkConfig.getChannel());
        record.put("appVersion", SdkConfig.getAppVersion(DataEyeSdk.getAppContext()));
        // All values are taken at creation: a record keeps the uid and version of that moment,
        // even if they change before upload.
        record.put("time", CommonUtils.currentTimeSeconds());
        return record;
    }

    /**
     * An "event" record; attribute keys and values are kept as strings.
     */
    public static Map<String, Object> newEvent(String eventId, Map<?, ?> attrs) {
        Map<String, Object> record = newRecord("event");
        record.put("eventId", eventId);
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        if (attrs != null) {
            for (Map.Entry<?, ?> entry : attrs.entrySet()) {
                // String.valueOf turns a null key or value into "null".
                attributes.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // attrs is always present, and empty when none are given.
        record.put("attrs", attributes);
        return record;
    }

    public static void add(Map<String, Object> record) {
        synchronized (queue) {
            queue.add(record);
        }
    }

    /**
     * Appends the records in memory to the pending file, so that they outlive the process.
     */
    public static void flush(Context context) {
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // Read, append, rewrite under one lock. An unreadable file reads as empty here, so it
            // is replaced by the queued records alone.
            JSONArray pending = readPending(context);
            for (Map<String, Object> record : queue) {
                pending.put(new JSONObject(record));
            }
            FileStore.writeFile(context, pending.toString(), pendingFile(context));
            // Cleared only after the records have been written to the file.
            queue.clear();
        }
    }

    public static JSONArray readPending(Context context) {
        synchronized (queue) {
            String text = FileStore.readFile(context, pendingFile(context));
            if (!TextUtils.isEmpty(text)) {
                try {
                    return new JSONArray(text);
                } catch (JSONException e) {
                    // Unreadable content counts as no records; the next flush or removeSent
                    // overwrites the file.
                    Logger.warn("Pending records unreadable, dropped", e);
                }
            }
            return new JSONArray();
        }
    }

    /**
     * Drops the first count records of the pending file (those the collector took).
     */
    public static void removeSent(Context context, int count) {
        synchronized (queue) {
            JSONArray pending = readPending(context);
            JSONArray rest = new JSONArray();
            // Records appended after the upload read them stay. Example: 5 sent and 2 flushed
            // meanwhile gives 7 in the file; indices 5 and 6 are kept. A count at or above the
            // length leaves an empty array.
            for (int i = count; i < pending.length(); i++) {
                rest.put(pending.opt(i));
            }
            FileStore.writeFile(context, rest.toString(), pendingFile(context));
        }
    }

    private static String pendingFile(Context context) {
        // One file per appId; another appId's records are never read.
        return SdkConfig.getAppId(context) + "_DC_Pending";
    }
}
