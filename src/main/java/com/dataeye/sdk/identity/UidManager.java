/*
 * Gives the device a persistent uid and reports activation and app-version changes as tracked
 * events. init creates the app's directory, then loadActTime reads a uid|actTime record, creating
 * one with a hashed uid and actTime 0 if missing. If reporting is requested and actTime is 0,
 * reportActive sends the activation event, directly or from the advertising-id callback, and
 * rewrites the record with the current time. checkAppVersion then compares stored and installed
 * versions. The static uid is loaded by init and carried in every event built here.
 */
package com.dataeye.sdk.identity;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.sdk.device.AppVersion;
import com.dataeye.sdk.device.CommonUtils;
import com.dataeye.sdk.device.DeviceInfoProvider;
import com.dataeye.sdk.base.util.FileStore;
import com.dataeye.sdk.device.SimInfo;
import com.dataeye.sdk.base.SdkConfig;
import com.dataeye.sdk.base.identity.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UidManager {
    /**
     * Empty until init loads it from the activation record.
     */
    private static String uid = "";

    public static String getUid() {
        return uid;
    }

    public static String uidKey = "uid";

    public static void checkAppVersion(Context context) {
        String DC_APP_VERSIONCODE = "DC_APP_VERSIONCODE";
        String DC_APP_VERSIONNAME = "DC_APP_VERSIONNAME";
        String appVersionCode = PrefsStore.getValueForApp(context, SdkConfig.getAppId(context), DC_APP_VERSIONCODE, "");
        String appVersionName = PrefsStore.getValueForApp(context, SdkConfig.getAppId(context), DC_APP_VERSIONNAME, "");
        String currentAppVersionCode = AppVersion.getVersionCode(context);
        String currentAppVersionName = AppVersion.getVersionName(context);
        // First run, with no stored code: just record the installed version, sending no event.
        if (TextUtils.isEmpty(appVersionCode)) {
            PrefsStore.putValueForApp(context, SdkConfig.getAppId(context), DC_APP_VERSIONCODE, currentAppVersionCode);
            PrefsStore.putValueForApp(context, SdkConfig.getAppId(context), DC_APP_VERSIONNAME, currentAppVersionName);
        } else if (TextUtils.isEmpty(appVersionCode) || TextUtils.isEmpty(appVersionName)) {
            PrefsStore.putValueForApp(context, SdkConfig.getAppId(context), DC_APP_VERSIONCODE, currentAppVersionCode);
            PrefsStore.putValueForApp(context, SdkConfig.getAppId(context), DC_APP_VERSIONNAME, currentAppVersionName);
        } else {
            // Only a changed version code sends the update event; a changed name with the same
            // code is neither reported nor stored.
            if (!currentAppVersionCode.equals(appVersionCode)) {
                Map<String, String> params = new HashMap<>();
                params.put("updateTime", "" + CommonUtils.currentTimeSeconds());
                params.put("uid", uid);
                String mac = DeviceInfoProvider.getMac(context);
                List<String> imeis = SimInfo.getDeviceIds(context);
                String imei1 = "";
                String imei2 = "";
                if (imeis != null && imeis.size() > 0) {
                    imei1 += imeis.get(0);
                }
                if (imeis != null && imeis.size() == 2) {
                    imei2 += imeis.get(1);
                }
                String androidId = DeviceInfoProvider.getAndroidId(context);
                params.put("mac", "" + mac);
                if (!TextUtils.isEmpty(imei1)) {
                    params.put("imei1", "" + imei1);
                }
                if (!TextUtils.isEmpty(imei2)) {
                    params.put("imei2", "" + imei2);
                }
                params.put("adrId", "" + androidId);
                params.put("oldVersionCode", appVersionCode);
                params.put("oldVersionName", appVersionName);
                params.put("newVersionCode", currentAppVersionCode);
                params.put("newVersionName", currentAppVersionName);
                EventTracker.trackEvent("_DESelf_App_Update", params);
                PrefsStore.putValueForApp(context, SdkConfig.getAppId(context), DC_APP_VERSIONCODE, currentAppVersionCode);
                PrefsStore.putValueForApp(context, SdkConfig.getAppId(context), DC_APP_VERSIONNAME, currentAppVersionName);
                // The stored version is updated before flushing, so the same upgrade is not
                // reported again on the next init.
                SdkHolder.flush(context);
            }
        }
    }

    // Stored as "uid|actTime"; an actTime of 0 means the device has not been activated yet
    private static void saveActTime(Context context, String uid, int actTime) {
        FileStore.writeFile(context, uid + "|" + actTime, SdkConfig.getAppId(context) + "_" + "DC_UID_ActTime");
    }


    /**
     * Set by initDirs to the app's subdirectory relative to FileStore's root, such as
     * /.SystemService/abc/ for app id abc; empty until init runs.
     */
    public static String dirPath = "";

    public static void init(Context context, boolean needReportActive) {
        initDirs(context);
        String[] split = loadActTime(context);
        uid = split[0];
        // Expects the record to be text, a bar, then an integer; the text before the bar becomes
        // the uid.
        int actTime = Integer.valueOf(split[1]);
        if (needReportActive && !isActivated(actTime)) {
            // When the Play Store package is present, the report waits for the advertising-id
            // request and is sent from ActiveCallback; otherwise it is sent at once.
            if (DeviceInfoProvider.isPackageInstalled(context, "com.android.vending")) {
                DeviceInfoProvider.requestAdvertisingId(context, new ActiveCallback(context, actTime));
            } else {
                reportActive(context, actTime);
            }
        }
        checkAppVersion(context);
    }

    private static boolean isActivated(int actTime) {
        return actTime != 0;
    }

    private static boolean isInvalidImei(String imei) {
        // Treats empty, fifteen zeros, or 0 as no IMEI.
        return TextUtils.isEmpty(imei) || "000000000000000".equals(imei) || "0".equals(imei);
    }

    /**
     * Builds a feed from device identifiers joined by dashes and returns its MD5. For example, MAC
     * aa:bb:cc:dd:ee:ff, IMEI 123, no second IMEI and Android id x give the feed
     * aa:bb:cc:dd:ee:ff-123-x. Each missing identifier is replaced by milliseconds plus a random 0
     * to 999, so such devices get a different uid on each call. The uid is stable only because
     * loadActTime stores it.
     */
    public static String generateUid(Context context) {
        if (context == null)
            return null;
        String dcAnid;
        String imei1 = "";
        String imei2 = "";
        String mac = DeviceInfoProvider.getMac(context);
        List<String> imeis = SimInfo.getDeviceIds(context);
        if (imeis != null && imeis.size() > 0) {
            imei1 = imeis.get(0);
        }
        if (imeis != null && imeis.size() == 2) {
            imei2 = imeis.get(1);
        }
        String androidId = DeviceInfoProvider.getAndroidId(context);
        StringBuilder sb = new StringBuilder();
        if (isInvalidMac(mac)) {
            sb.append(System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000)));
        } else {
            sb.append(mac).append("-");
        }
        if (!isInvalidImei(imei1)) {
            sb.append(imei1).append("-");
        }
        if (!isInvalidImei(imei2)) {
            sb.append(imei2).append("-");
        }
        // Without a usable IMEI, a time-and-random part stands in so the feed still varies per
        // device.
        if (isInvalidImei(imei1) && isInvalidImei(imei2)) {
            sb.append(System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000))).append("-");
        }
        if (TextUtils.isEmpty(androidId)) {
            sb.append(System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000)));
        } else {
            sb.append(androidId);
        }
        dcAnid = CommonUtils.md5(sb.toString());
        Logger.debug("UidManager", "generateUID", "UidManager", "feed=" + sb, "md5=" + dcAnid);

        return dcAnid;
    }

    /**
     * The actTime argument is only placed in params and is overwritten before sending, so the
     * event carries the report time.
     */
    static void reportActive(Context context, int actTime) {
        Map<String, String> params = new HashMap<>();
        params.put("actTime", "" + actTime);
        params.put("uid", uid);
        String mac = DeviceInfoProvider.getMac(context);
        List<String> imeis = SimInfo.getDeviceIds(context);
        String imei1 = "";
        String imei2 = "";
        if (imeis != null && imeis.size() > 0) {
            imei1 += imeis.get(0);
        }
        if (imeis != null && imeis.size() == 2) {
            imei2 += imeis.get(1);
        }
        String androidId = DeviceInfoProvider.getAndroidId(context);
        params.put("mac", "" + mac);
        if (!TextUtils.isEmpty(imei1)) {
            params.put("imei1", "" + imei1);
        }
        if (!TextUtils.isEmpty(imei2)) {
            params.put("imei2", "" + imei2);
        }
        params.put("adrId", "" + androidId);
        // currentTimeSeconds is read three times here, so the sent, saved and logged times can
        // differ by a second.
        params.put("actTime", "" + CommonUtils.currentTimeSeconds());
        EventTracker.trackEvent("_DESelf_Device_Active", params);
        SdkHolder.flush(context);
        // Saving a nonzero time makes isActivated true on later inits, so activation is reported
        // once per stored record.
        saveActTime(context, uid, CommonUtils.currentTimeSeconds());
        Logger.debug("New Device Actived : uid=" + uid + " ; actTime=" + CommonUtils.currentTimeSeconds() + " ; attrs=" + params.toString());
    }

    private static boolean isInvalidMac(String mac) {
        return TextUtils.isEmpty(mac) || "00:00:00:00:00:00".equals(mac);
    }

    private static void initDirs(Context context) {
        // Uses File.separator on both sides, so the result always starts and ends with a
        // separator.
        dirPath = File.separator + ".SystemService" + File.separator + SdkConfig.getAppId(context) + File.separator;
        FileStore.makeDirs(FileStore.getRootPath(context) + dirPath);
    }


    private static String[] loadActTime(Context context) {
        String key = SdkConfig.getAppId(context) + "_" + "DC_UID_ActTime";
        String s = FileStore.readFile(context, key);
        // No record yet: the new uid is written with actTime 0, marking the device as not yet
        // activated.
        if (TextUtils.isEmpty(s)) {
            String uid = generateUid(context);
            s = uid + "|0";
            FileStore.writeFile(context, s, key);
        }
        // The bar is escaped because split takes a regex; for abc|0 the result is abc and 0.
        return s.split("\\|");
    }
}
