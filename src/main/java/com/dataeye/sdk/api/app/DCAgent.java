package com.dataeye.sdk.api.app;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.sdk.GameEngineDetector;
import com.dataeye.sdk.base.DataEyeSdk;
import com.dataeye.sdk.base.SdkConfig;
import com.dataeye.sdk.api.app.channel.DCPage;
import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.identity.PauseTask;
import com.dataeye.sdk.identity.SessionTracker;
import com.dataeye.sdk.identity.UidManager;
import com.dataeye.sdk.base.identity.Uploader;
import com.dataeye.sdk.base.stats.ActionRecorder;

/**
 * DCAgent
 */
public class DCAgent {

    static {
        // Runs once, when DCAgent is first loaded, before any of its methods execute.
        new GameEngineDetector().detectEngine();
    }

    /**
     * get uid, standard input parameters in the data collection methods
     * 
     * @return uid
     */
    public static String getUID() {
        // Before init this only warns and returns "". The uid and the invoke record come only
        // after init.
        if (!DataEyeSdk.initialized) {
            Logger.warn("Invoke DCAgent.getUID() fail , DataEye SDK need init first! ");
        }
        String uid = "";
        if (DataEyeSdk.initialized) {
            uid = UidManager.getUid();
            ActionRecorder.recordInvoke("DCAgent_getUid");
        }
        return uid;
    }

    /**
     * start data collection
     * 
     * @param app android activity context
     * @param appId assigned by website program's appId
     * @param channel channel
     */
    public static void initWithAppIdAndChannelId(Context app, String appId, String channel) {
        // Init failures are logged and not rethrown. The invoke is recorded even when init failed.
        try {
            // register the reporter
            DataEyeSdk.setReporter(ActionRecorder.getInstance());
            // initialization DataEye SDK
            DataEyeSdk.initSdk(app, appId, channel);
        } catch (Exception e) {
            Logger.warn("DataEye SDK init error , reason:" + e.getMessage(), e);
        }
        ActionRecorder.recordInvoke("DCAgent_initWithAppIdAndChannelId");
    }

    /**
     * open the advertisement attribution statistics, DCAgent initWithAppIdAndChannel ： before
     * calling
     */
    public static void openAdTracking() {
        // Calling after init only warns, and the flag is still set.
        if (DataEyeSdk.initialized) {
            Logger.warn("Invoke DCAgent.setDebugMode() must before DataEye SDK init");
        }
        // set ad statistics mode
        DataEyeSdk.adtMode = true;
        ActionRecorder.recordInvoke("DCAgent_openAdTracking");
    }

    /**
     * turn page name collection on or off
     * 
     * @param aEnabled switch
     */
    public static void openPageTrack(boolean aEnabled) {
        // As with openAdTracking, a call after init only warns and still changes the flag.
        if (DataEyeSdk.initialized) {
            Logger.warn("Invoke DCAgent.setDebugMode() must before DataEye SDK init");
        }
        // set in page statistics schema
        if (aEnabled) {
            DataEyeSdk.trackingEnabled = true;
        } else {
            DataEyeSdk.trackingEnabled = false;
        }
        ActionRecorder.recordInvoke("DCAppAgent_openPageTrack");
    }

    /**
     * when App stop moving to background or exit, must be called in the life cycle of pause method
     * 
     * @param activity app Context
     */
    public static void pause(Context activity) {

        // The active time and session are updated before the background send starts, so the
        // sending task sees the paused state.
        if (DataEyeSdk.initialized) {
            DataEyeSdk.updateActiveTime();
            SessionTracker.onPause();
            // send data, start another thread
            PauseTask.create(activity).start();
        }

        // Uses the activity's class name as the page name, so a null activity throws here when
        // tracking is on.
        if (DataEyeSdk.initialized && DataEyeSdk.trackingEnabled) {
            // exit the page statistics
            DCPage.onExit(activity.getClass().getSimpleName());
        }

        ActionRecorder.recordInvoke("DCAgent_onPause");
    }

    /**
     * the return to the foreground, should call in the life cycle resume method
     * 
     * @param app app Context
     */
    public static void resume(Context app) {

        // Only the session refresh and invoke record are guarded. Any Throwable there is dropped,
        // and the page entry below still runs.
        try {
            if (DataEyeSdk.initialized) {
                DataEyeSdk.refreshSession();
                SessionTracker.onResume();
            }
            ActionRecorder.recordInvoke("DCAgent_onResume");
        } catch (Throwable t) {
        }

        if (DataEyeSdk.initialized && DataEyeSdk.trackingEnabled) {
            // enter the page statistics
            DCPage.onEntry(app.getClass().getSimpleName());
        }
    }

    /**
     * set the delay interval，must before the ：initWithAppIdAndChannel call
     * 
     * @param interval delay interval, unit: seconds
     */
    public static void setUploadInterval(int interval) {
        // Ignored once initialized. Accepted values are 30 to 43200 seconds inclusive and are
        // stored in milliseconds: 60 becomes 60000, and the maximum 43200 becomes 43,200,000,
        // which fits in an int.
        if (DataEyeSdk.initialized) {
            Logger.warn("Invoke DCAgent.setUploadInterval() must before DataEye SDK init");

        } else if (interval >= 30 && interval <= (12 * 3600)) {
            // user set the value of greater than 30s, less than 12 hours
            DataEyeSdk.uploadIntervalMillis = interval * 1000;
            ActionRecorder.recordInvoke("DCAgent_setUploadInterval");
        } else {
            Logger
                .warn("Warring: Upload Interval must be greater than 30 seconds and less than 12 hours ");
        }

    }

    /**
     * set the version. The application of version please keep and webpage DataEye consistent
     * 
     * @param app app Context
     * @param version app version
     */
    public static void setVersion(Context app, String version) {
        // Works before init. An empty or null version is not saved, but the call is still
        // recorded.
        if (!TextUtils.isEmpty(version)) {
            // save app version
            SdkConfig.saveAppVersion(app, version);
        }
        ActionRecorder.recordInvoke("DCAgent_setVersion");
    }


    /**
     * immediate polling sender
     */
    public static void uploadNow() {
        // Before init, nothing is sent and no invoke is recorded.
        if (!DataEyeSdk.initialized) {
            Logger.warn("Invoke DCAgent.uploadNow() Ignored,  DataEye SDK need init first");
            return;
        }

        Logger.warn("Invoke DCAgent.uploadNow success,  at：" + System.currentTimeMillis());

        // send all the data
        Uploader.uploadNow(DataEyeSdk.getAppContext());
        ActionRecorder.recordInvoke("DCAgent_uploadNow");
    }
}
