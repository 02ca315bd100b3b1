/*
 * Reads the host app's identity from the package manager: package name, version name, version code
 * as text, and an MD5 fingerprint of the signing certificate. Each getter that queries the package
 * manager catches failures and returns an empty string instead of throwing.
 */
package com.dataeye.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.Locale;

public class AppVersion {
	public static String getSignatureMd5(Context context) {
		String signatureMd5 = "";

		try {
			String packageName = context.getPackageName();

			PackageManager packageManager = context.getPackageManager();

			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed, so an app with several signers is fingerprinted
			// by that one alone.
			byte[] signatureData = packageInfo.signatures[0].toByteArray();

			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(signatureData);
			byte[] signatureDataDigested = messageDigest.digest();

			StringBuilder md5Builder = new StringBuilder();
			for (int i = 0; i < signatureDataDigested.length; ++i) {
				// Masking gives 0..255, and single hex digits get a leading "0". For example, byte
				// 0x0A becomes "0a", so the result is always 32 lowercase hex characters.
				String value = Integer.toHexString(signatureDataDigested[i] & 0xFF);

				if (value.length() == 1) {
					md5Builder.append("0").append(value);
				} else {
					md5Builder.append(value);
				}
			}

			signatureMd5 = md5Builder.toString().toLowerCase(Locale.ENGLISH);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return signatureMd5;
	}

	public static String getPackageName(Context context) {
		return context != null ? context.getPackageName() : "";
	}

	public static String getVersionName(Context context) {
		String versionName = "";

		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
	public static String getVersionCode(Context context) {
		String versionCode = "";

		try {
			// Concatenating with "" turns the int version code into text, so 12 becomes "12".
			versionCode = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}
}
