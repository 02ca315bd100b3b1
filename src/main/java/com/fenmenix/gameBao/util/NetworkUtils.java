/*
 * Checks connectivity through ConnectivityManager and stores the result as a string in the static
 * AppConfig.NetState.state, which other code can then read.
 */
package com.fenmenix.gameBao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmenix.gameBao.AppConfig;

/**
 * 网络状态
 */
public class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null and reads as unavailable; a network that exists
		// but is still connecting also counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 检查网络并更新 AppConfig.NetState.state
	 */
	public static void updateNetworkState(Context context) {
		AppConfig.NetState.state = isNetworkAvailable(context) ? "NETSTATE_CONNETED" : "NETSTATE_UNCONNETED";
	}
}
