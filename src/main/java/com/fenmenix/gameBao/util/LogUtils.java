/*
 * Thin wrappers over Log.d and Toast, so a caller logs or shows a message in one call.
 */
package com.fenmenix.gameBao.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示工具类
 */
public class LogUtils {

	private LogUtils() {
	}

	/**
	 * 输出调试日志
	 */
	public static void log(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" instead of passing null to Log.
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * 弹出提示
	 * 
	 * @param duration
	 *            Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	 */
	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
