package com.dataeye.sdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dataeye.sdk.GameEngineDetector;
import com.dataeye.sdk.base.identity.Uploader;
import com.dataeye.sdk.device.CommonUtils;
import com.dataeye.sdk.identity.ReportListener;
import com.dataeye.sdk.identity.SdkHolder;
import com.dataeye.sdk.identity.SessionTracker;
import com.dataeye.sdk.identity.UidManager;

import java.util.Map;
import java.util.UUID;

/**
 * The SDK's state: init, the flags set through DCAgent, the sessions and the upload interval.
 */
public class DataEyeSdk {

    /**
     * EventReporter drops events while this is false.
     */
    public static boolean initialized = false;
    /** ad-attribution mode (DCAgent.openAdTracking) */
    public static boolean adtMode = false;
    /** automatic page tracking (DCAgent.openPageTrack) */
    public static boolean trackingEnabled = false;
    /** upload interval while the app is in the foreground, in ms (DCAgent.setUploadInterval) */
    public static int uploadIntervalMillis = 60 * 1000;

    /** a resume within this time of the last activity continues the session */
    private static final long SESSION_GAP_MILLIS = 30 * 1000L;

    private static Context appContext;
    private static ReportListener reporter;
    private static Handler handler;

    private static String sessionId;
    private static int sessionStartSeconds;
    private static long lastActive;

    /**
     * Reposts itself after each upload, so uploads repeat every uploadIntervalMillis until
     * removeCallbacks stops the chain. The upload runs on its own thread; the main looper only
     * schedules it.
     */
    private static final Runnable intervalUpload = new Runnable() {
        @Override
        public void run() {
            Uploader.uploadNow(appContext);
            handler.postDelayed(this, uploadIntervalMillis);
        }
    };

    public static void setReporter(ReportListener listener) {
        reporter = listener;
    }

    /**
     * Runs once per application: later calls (every activity's onCreate) return at once. Loads
     * or creates the uid, reports the activation on first run and an app update.
     */
    public static void initSdk(Context context, String appId, String channel) {
        // A call with the same application context finds everything set up; a first call or a new
        // context runs the setup again.
        if (initialized && appContext == context.getApplicationContext()) {
            return;
        }
        // Cleared during setup so events are dropped until the config and uid are in place.
        initialized = false;
        appContext = context.getApplicationContext();
        SdkConfig.init(appId, channel);
        // On the main looper, whichever thread called initSdk.
        handler = new Handler(Looper.getMainLooper());
        // A null id makes the next refreshSession open a session without ending one.
        sessionId = null;
        UidManager.init(appContext, true);
        initialized = true;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Start of the current session, in seconds.
     */
    public static int getSessionStartSeconds() {
        // 0 until the first session has started.
        return sessionStartSeconds;
    }

    /**
     * On pause: marks the last activity and stops the interval uploads.
     */
    public static void updateActiveTime() {
        // elapsedRealtime does not jump with wall-clock changes and counts deep sleep.
        lastActive = SystemClock.elapsedRealtime();
        // Must not run before initSdk: handler is null until then.
        handler.removeCallbacks(intervalUpload);
    }

    /**
     * On resume: continues the session, or ends it (session_end record with its foreground
     * seconds) and starts a new one (session_start record) when the app was away longer than
     * the gap; restarts the interval uploads.
     */
    public static void refreshSession() {
        long now = SystemClock.elapsedRealtime();
        // Example: pause at 100 000 ms and resume at 131 000 ms gives a gap of 31 000, so a new
        // session starts; a resume at 130 000 continues the session.
        if (sessionId == null || now - lastActive > SESSION_GAP_MILLIS) {
            if (sessionId != null) {
                Map<String, Object> end = SdkHolder.newRecord("session_end");
                end.put("sessionId", sessionId);
                end.put("loginTime", sessionStartSeconds);
                // Also resets the count for the session that starts next.
                end.put("duration", SessionTracker.takeActiveSeconds());
                SdkHolder.add(end);
            }
            sessionId = UUID.randomUUID().toString();
            sessionStartSeconds = CommonUtils.currentTimeSeconds();
            Map<String, Object> start = SdkHolder.newRecord("session_start");
            start.put("sessionId", sessionId);
            start.put("loginTime", sessionStartSeconds);
            start.put("apiState", reporter == null ? "" : reporter.getState());
            start.put("adtMode", adtMode);
            start.put("adId", SdkConfig.advertisingId);
            start.put("engine", GameEngineDetector.engine);
            SdkHolder.add(start);
        }
        lastActive = now;
        // Removing first keeps two resumes without a pause from starting two upload chains.
        handler.removeCallbacks(intervalUpload);
        handler.postDelayed(intervalUpload, uploadIntervalMillis);
    }
}
