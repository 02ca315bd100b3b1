package com.dataeye.sdk.identity;

import android.os.SystemClock;

/**
 * Adds up the time the app spends in the foreground during the current session.
 */
public class SessionTracker {

    /**
     * -1 means not resumed, so an onPause without an onResume adds nothing.
     */
    private static long resumedAt = -1;
    private static long activeMillis = 0;

    public static void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause() {
        if (resumedAt >= 0) {
            // Example: resume at 10 000 ms and pause at 25 500 ms adds 15 500 ms.
            activeMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = -1;
        }
    }

    /**
     * The foreground seconds of the session so far; starts the count anew for the next session.
     */
    public static long takeActiveSeconds() {
        // A stretch still in the foreground is not counted until onPause. The fraction of a second
        // is dropped: 15 500 ms gives 15.
        long seconds = activeMillis / 1000;
        activeMillis = 0;
        return seconds;
    }
}
