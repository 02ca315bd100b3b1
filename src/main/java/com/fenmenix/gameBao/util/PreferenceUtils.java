/*
 * Reads and writes single values in one private preferences file. Every call opens the file by
 * name, and each put commits its own edit.
 */
package com.fenmenix.gameBao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取（SharedPreferences）
 */
public class PreferenceUtils {

	private static final String PREFERENCE_NAME = "gamebao_preferences";

	private PreferenceUtils() {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串，没有时返回空字符串
	 */
	public static String getString(Context context, String key) {
		// A stored empty string and a missing key both read as "", so they cannot be told apart;
		// getInt treats 0 the same way.
		return getPreferences(context).getString(key, "");
	}

	/**
	 * 读取整数，没有时返回 0
	 */
	public static int getInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes to disk before it returns, which blocks the calling thread, and its
		// success flag is dropped. Two puts are two separate commits, not one atomic change.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
