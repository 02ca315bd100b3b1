/*
 * Small static helpers used across the SDK: current time in whole seconds, an MD5 digest rendered
 * with the local Base64 encoder, foreground and keyguard checks, a permission check, trimming and
 * URL encoding.
 */
package com.dataeye.sdk.device;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

public class CommonUtils {
	
	public static int currentTimeSeconds() {
		// Integer division drops the milliseconds, so 1700000000999 ms gives 1700000000.
		return (int)(System.currentTimeMillis() / 1000L);
	}
	
	public static String md5(String str) {
		String ret = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// Gets the bytes with the platform default charset. The 16-byte digest becomes 24
			// Base64 characters ending in "==", or the method returns null if hashing throws.
			messageDigest.update(str.getBytes());
			byte[] resultByteArray = messageDigest.digest();
			ret = Base64.encode(resultByteArray);
		} catch (Exception ex) {

		}
		return ret;
	}
	
	public static boolean isAppInForeground(Context context) {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// Returns true only if a process named exactly like the package has foreground importance.
		for (RunningAppProcessInfo processInfo : processes) {
			if (processInfo.processName.equals(context.getPackageName())) {

				if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

					result = true;
				}
			}
		}
		
		return result;
	}
	
	public static boolean hasPermissions(Context context, String... permissions) {
		boolean ret = true;
		PackageManager packageManager = context.getPackageManager();
		// Stops at the first permission not granted. If no permissions are passed, it returns
		// true.
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			
			if (packageManager.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				ret = false;
				break;
			}
		}
		
		return ret;
	}
	
	public static String trimOrEmpty(String value)
	{
		// Null and "" both give "", and a string of only whitespace trims to "".
		if (TextUtils.isEmpty(value))
		{
			return "";
		}
		else
		{
			return value.trim();
		}
	}
	
	public static boolean isKeyguardLocked(Context context) {
		KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return manager.inKeyguardRestrictedInputMode();
	}
	
	public static String urlEncode(String data) {
		try {
			// Uses UTF-8 form encoding, so spaces become "+" ("a b" gives "a+b"). Returns "" only
			// if the charset is unsupported.
			return URLEncoder.encode(data, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}
	
}
