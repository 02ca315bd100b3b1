package com.dataeye.sdk.base.identity;

import android.text.TextUtils;
import android.util.Log;

/**
 * The SDK's one log facade; every message goes to logcat under the "DataEye" tag.
 */
public class Logger {

    /**
     * One tag for the whole SDK, so its lines can be filtered by "DataEye".
     */
    private static final String TAG = "DataEye";

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    /**
     * Several parts (e.g. class, method, message) are joined with spaces into one line.
     */
    public static void debug(String... parts) {
        // TextUtils.join appends each part as is, so a null part prints as "null".
        Log.d(TAG, TextUtils.join(" ", parts));
    }

    public static void debug(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void log(String msg, Throwable t) {
        Log.v(TAG, msg, t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
