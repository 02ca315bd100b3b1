package com.dataeye.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.sdk.device.AppVersion;

/**
 * The SDK's settings: the appId and channel given at init, the app-version override, the
 * advertising id and the collector's address.
 */
public class SdkConfig {

    /** advertising id, set once the lookup succeeds */
    public static String advertisingId = "";

    private static String appId = "";
    private static String channel = "";
    private static String appVersion = "";

    /**
     * Package-private: only code in this package can set these, and initSdk does.
     */
    static void init(String aAppId, String aChannel) {
        appId = aAppId;
        channel = aChannel;
    }

    /**
     * "" before init.
     */
    public static String getAppId(Context context) {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Records then carry this version instead of the installed versionName.
     */
    public static void saveAppVersion(Context context, String version) {
        // A null or empty version brings back the installed versionName.
        appVersion = version;
    }

    public static String getAppVersion(Context context) {
        return TextUtils.isEmpty(appVersion) ? AppVersion.getVersionName(context) : appVersion;
    }

    /**
     * The collector: system property "gamebao.server" (default http://localhost:8080) + "/dc/upload",
     * the same setting the app's server address uses.
     */
    public static String getUploadUrl() {
        // The property is read on each call, so a change applies to the next upload;
        // AppConfig.HOST is read once, when its class loads.
        return System.getProperty("gamebao.server", "http://localhost:8080") + "/dc/upload";
    }
}
