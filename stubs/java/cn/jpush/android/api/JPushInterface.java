/*
 * Stand-in for the JPush push service's client API (cn.jpush.android.api.JPushInterface).
 * The push service can't be had here: this is what a device without push gives.
 * Only the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        // Fixed false; JPush reports the stopPush state.
        return false;
    }

    /** No push registration on this device. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** A device without push has no push udid. */
    public static String getUdid(Context context) {
        return "";
    }
}
