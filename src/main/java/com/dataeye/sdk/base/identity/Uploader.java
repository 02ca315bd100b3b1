package com.dataeye.sdk.base.identity;

import android.content.Context;

import com.dataeye.sdk.base.SdkConfig;
import com.dataeye.sdk.identity.SdkHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the pending records to the collector as one JSON array. Records stay pending until the
 * collector answers {"code":200,...}; a failed upload is retried by the next one (pause,
 * uploadNow, the upload interval, a network change).
 */
public class Uploader {

    /**
     * Serializes flush, send and removal, so two uploads never send or remove the same records.
     */
    private static final Object sendLock = new Object();

    /**
     * Sends on a new thread, so it may be called from the main thread.
     */
    public static void uploadNow(final Context context) {
        // A new thread for each call; concurrent calls wait their turn on sendLock.
        new Thread("DCUpload") {
            @Override
            public void run() {
                uploadPending(context);
            }
        }.start();
    }

    /**
     * Sends on the calling thread.
     */
    public static void uploadPending(Context context) {
        synchronized (sendLock) {
            // Flushed first, so records still in memory go with this upload.
            SdkHolder.flush(context);
            JSONArray pending = SdkHolder.readPending(context);
            if (pending.length() == 0) {
                return;
            }
            // A false result leaves every record pending, also when the collector took them but
            // its reply was lost, so they go again with the next upload.
            if (post(pending.toString())) {
                // only appends happen meanwhile, so the sent records are the first ones
                SdkHolder.removeSent(context, pending.length());
                Logger.debug("Uploaded " + pending.length() + " records");
            }
        }
    }

    private static boolean post(String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SdkConfig.getUploadUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Each wait is bounded at 10 s, so a dead connection cannot hold sendLock indefinitely
            // and stall every later upload.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only status 200 counts; any other status, even another 2xx, is a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.warn("Upload failed, HTTP " + conn.getResponseCode());
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            in.close();
            // optInt gives 0 when "code" is missing or not a number, so such a reply counts as
            // refused; a reply that is not JSON throws and is caught below.
            int code = new JSONObject(reply.toString("UTF-8")).optInt("code");
            if (code != 200) {
                Logger.warn("Upload refused, code " + code);
            }
            return code == 200;
        } catch (Exception e) {
            Logger.warn("Upload failed: " + e.getMessage());
            return false;
        } finally {
            // Released on success and on failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
