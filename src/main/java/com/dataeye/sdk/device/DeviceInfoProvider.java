/*
 * Collects device, OS and network facts: build fields, language, Android ID, Wi-Fi MAC, screen
 * size, time zone, network type, board platform and a root check. Most getters read one framework
 * API directly. The MAC getter falls back to reading the wlan0 address through a shell command,
 * and the root check runs ls over each PATH entry in one shell session. The advertising ID is
 * fetched on a new thread by AdvertisingIdTask and delivered through the nested Callback.
 */
package com.dataeye.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoProvider {

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}
	
	/**
	 * Reads a hidden system property by reflection. A missing key yields "", but a reflection
	 * failure leaves value null and returns null.
	 */
	private static String getSystemProperty(String key) {
		String value = null;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class);
			
			value = (String) get.invoke(systemProperties, key);
			if (null == value) {
				value = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static ArrayList runCommand(String shell, ArrayList cmds) {
		ArrayList result = new ArrayList();
		try {
			Process process = Runtime.getRuntime().exec(shell);
			BufferedOutputStream os = new BufferedOutputStream(process.getOutputStream());
			BufferedReader is = new BufferedReader(new InputStreamReader(process.getInputStream()));
			for (Iterator iterator = cmds.iterator(); iterator.hasNext();) {
				String cmd = (String) iterator.next();
				os.write((cmd + " 2>&1\n").getBytes());
			}
			os.write("exit\n".getBytes());
			os.flush();
			String oneLine;
			while ((oneLine = is.readLine()) != null) {
				result.add(oneLine);
			}
			process.waitFor();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns at once; the callback fires later from the new thread.
	 */
	public static void requestAdvertisingId(final Context context, DeviceInfoProvider.Callback callback) {
		new Thread(new AdvertisingIdTask(context, callback)).start();
	}

	public static boolean isPackageInstalled(Context context, String packageName) 
	{
		PackageManager packageManager = context.getPackageManager();
		// Scans the full installed-package list and matches the exact package name.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) 
			{
				pName.add(pinfo.get(i).packageName);
			}
		}
		return pName.contains(packageName);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Appending "" turns a null ID into the string "null".
		return androidId + "";
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getMac(Context context) {
		String macAddress = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		macAddress = wifiInfo.getMacAddress();

		// Falls back to the wlan0 file when the framework returns an empty or all-zero MAC.
		if (TextUtils.isEmpty(macAddress) || "00:00:00:00:00:00".equals(macAddress)) {
			macAddress = DeviceInfoProvider.getWlanMacAddress();
		}

		return macAddress;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getScreenResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm =  new DisplayMetrics(); 
		display.getMetrics(dm);  	
		// Puts the smaller side first, so a 1080 by 1920 screen gives "1080x1920" in either
		// orientation.
		if (dm.heightPixels > dm.widthPixels){
			return dm.widthPixels + "x" + dm.heightPixels;
		}else{
			return dm.heightPixels + "x" + dm.widthPixels;
		}
	}

	public static String getTimeZone() {
		// Passing false selects the standard-time name even while daylight saving is in effect.
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// An empty string means there is no connected network.
		if (info == null || !info.isConnected())
		{
			return "";
		}
		else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String subTypeName = info.getSubtypeName();
			 // Mobile networks default to the numeric subtype code, which is replaced by a name
			 // only for the three matched names. For example, subtype 13 named "LTE" returns "13".
			 String networkType = info.getSubtype() + "" ;
			 if(subTypeName.equalsIgnoreCase("TD-SCDMA") )
				{
					networkType = "TD-SCDMA";
				}else if(subTypeName.equalsIgnoreCase("WCDMA"))
				{
					networkType = "WCDMA";
				}else if(subTypeName.equalsIgnoreCase("CDMA2000"))
				{
					networkType = "CDMA2000";
				}
			
			return networkType;
		}

		// Other connection types, such as ethernet, return "".
		return "";
	}

	public static String getWlanMacAddress() {
		String macSerial = "";
		String command = "cat /sys/class/net/wlan0/address ";
		InputStreamReader inputStreamReader = null;
		LineNumberReader lineNumberReader = null;
		try {
			Process process = Runtime.getRuntime().exec(command);
			inputStreamReader = new InputStreamReader(process.getInputStream());
			lineNumberReader = new LineNumberReader(inputStreamReader);
			String line = "";
			// Keeps only the first output line, trimmed. Returns "" if the command prints nothing
			// or throws IOException.
			while (line != null) {
				line = lineNumberReader.readLine();
				if (line != null) {
					macSerial = line.trim();
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}

				if (lineNumberReader != null) {
					lineNumberReader.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return macSerial;
	}
	
	public static String getBoardPlatform() {
		return getSystemProperty("ro.board.platform");
	}
	
	public static boolean isRooted() {
		boolean isRooted = false;
		String PATH = System.getenv("PATH");
		ArrayList<String> cmds = new ArrayList<String>();

		// Splits PATH on ":" and builds one "ls -l <dir>/su" command per entry, so "/system/bin"
		// gives "ls -l /system/bin/su".
		String[] paths = PATH.split(":");

		for (int i = 0; i < paths.length; i++) {
			cmds.add("ls -l " + paths[i] + "/su");
		}

		ArrayList result = runCommand("/system/bin/sh", cmds);
		String allString = "";
		for (int i = 0; i < result.size(); i++) {
			// Output lines are joined with no separators before the search.
			allString += (String) result.get(i);
		}

		// Reports root only when the joined output contains this exact setuid listing text with
		// this spacing. Any other mode or spacing reads as not rooted.
		if (allString.contains("-rwsr-sr-x root     root")) {
			isRooted = true;
		}

		return isRooted;
	}

	/**
	 * AdvertisingIdTask calls this with 0 and the ID on success, or with -1 and "-1" on failure.
	 */
	public interface Callback {
		void onResult(int errorCode, String advertisingId);
	}
}
