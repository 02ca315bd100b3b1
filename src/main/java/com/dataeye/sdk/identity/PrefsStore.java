/*
 * Reads, writes and removes string values in one private SharedPreferences file whose name is
 * built from an app id, opened lazily on first use. Every method shares the static prefs field, so
 * whichever call opens it first picks the file. Later calls reuse that file, including the ForApp
 * variants given a different appId. Exceptions are logged and turned into the default value or
 * false.
 */
package com.dataeye.sdk.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.dataeye.sdk.base.SdkConfig;
import com.dataeye.sdk.base.identity.Logger;

public class PrefsStore {
    /**
     * Null until the first access; set by initPrefs or initPrefsForApp and never cleared by this
     * class.
     */
    private static SharedPreferences prefs = null;

    public static String getValue(Context context, String key, String defaultValue) {
        try {
            if (prefs == null) {
                initPrefs(context);
            }
            if (prefs != null)
                defaultValue = prefs.getString(key, defaultValue);
        } catch (Exception e) {
            Logger.error("Get SharedPreferences Info , error" + e.getMessage(), e);
        }
        // Gives the stored string, or defaultValue when the key is absent, prefs could not be
        // opened, or the read threw.
        return defaultValue;
    }

    public static String getValueForApp(Context context, String appId, String key, String defaultValue) {
        try {
            if (prefs == null) {
                initPrefsForApp(context, appId);
            }
            if (prefs != null)
                defaultValue = prefs.getString(key, defaultValue);
        } catch (Exception e) {
            Logger.error("Get SharedPreferences Info , error" + e.getMessage(), e);
        }
        return defaultValue;
    }

    public static void initPrefs(Context context) {
        // The app id is put into this pattern, so app id abc gives the file dc.abc.preferences.
        String PRE = "dc.%1$s.preferences";
        prefs = context.getApplicationContext().getSharedPreferences(String.format(PRE, SdkConfig.getAppId(context)), Context.MODE_PRIVATE);
    }

    private static void initPrefsForApp(Context context, String appId) {
        String PRE = "dc.%1$s.preferences";
        prefs = context.getApplicationContext().getSharedPreferences(String.format(PRE, appId), Context.MODE_PRIVATE);

    }


    public static boolean putValue(Context context, String key, String value) {
        try {
            if (prefs == null) {
                initPrefs(context);
            }
            if (null != prefs) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString(key, value);
                // commit writes before returning, but its boolean result is not checked, so the
                // method returns true whenever no exception was thrown.
                ed.commit();
            }
            return true;
        } catch (Exception e) {
            Logger.error("Get SharedPreferences Info , error" + e.getMessage(), e);
        }
        return false;
    }

    public static boolean putValueForApp(Context context, String appId, String key, String value) {
        try {
            if (prefs == null) {
                initPrefsForApp(context, appId);
            }
            if (null != prefs) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString(key, value);
                ed.commit();
            }
            return true;
        } catch (Exception e) {
            Logger.error("Get SharedPreferences Info , error" + e.getMessage(), e);
        }
        return false;
    }

    public static boolean removeValue(Context context, String key) {
        try {
            if (prefs == null) {
                initPrefs(context);
            }
            if (null != prefs) {
                SharedPreferences.Editor ed = prefs.edit();
                // Unlike putValue, this returns commit's own result, so false can also mean the
                // removal was not persisted.
                return ed.remove(key).commit();
            }
        } catch (Exception e) {
            Logger.error("Get SharedPreferences Info , error" + e.getMessage(), e);
        }
        return false;
    }
}
