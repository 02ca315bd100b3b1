package com.fenmenix.gameBao.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化工具类。服务器的时间戳是毫秒数字符串；
 * 不是数字的字符串（已经是显示用的时间，或尚未到达的状态给出的空字符串）原样返回。
 */
public class TimeUtils {

	private TimeUtils() {
	}

	/**
	 * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatTime(long millis) {
		// A new format per call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/**
	 * 毫秒时间字符串转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatTimestamp(String millis) {
		// Null, empty or non-digit text comes back unchanged. A digit string too long for a long
		// throws NumberFormatException.
		if (TextUtils.isEmpty(millis) || !TextUtils.isDigitsOnly(millis)) {
			return millis;
		}
		return formatTime(Long.parseLong(millis));
	}

	/**
	 * 毫秒时间字符串转为日期 yyyy-MM-dd
	 */
	public static String formatDate(String millis) {
		if (TextUtils.isEmpty(millis) || !TextUtils.isDigitsOnly(millis)) {
			return millis;
		}
		// Uses the device's default time zone, the same as formatTime.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
	}
}
