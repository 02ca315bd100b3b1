/*
 * Page-tracking entry points that report one page visit across two calls: onEntry hands
 * EventTracker.beginEvent the page name plus session-start and current times, and onExit hands
 * EventTracker.endEvent the same event id and page name. Both return after a log line when the SDK
 * is uninitialized, and each completed call is counted through ActionRecorder.
 */
package com.dataeye.sdk.api.app.channel;

import android.util.Log;

import com.dataeye.sdk.base.DataEyeSdk;
import com.dataeye.sdk.identity.EventTracker;
import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.base.stats.ActionRecorder;
import com.dataeye.sdk.device.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class DCPage {

	/**
	 * 
	 * 点击进入页面后调用接口<br>
	 * example: <br>
	 * <pre class="pre">
	 * DCPage.onEntry("首页")
	 * </pre>
	 * @param pageName 页面名称
	 */
	public static void onEntry(String pageName) {

		if (!DataEyeSdk.initialized) {
			Logger.debug("Invoke DCPage.onEntry fail , DataEye SDK need init first!");
			Log.i("info","onEntry begin init fail");
			return;
		}
		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("pageName", pageName);
		// Both times are whole seconds written as decimal strings; loginTime is the session start
		// and resumeTime is the moment of entry.
		propertyMap.put("loginTime", String.valueOf(DataEyeSdk.getSessionStartSeconds()));
		propertyMap.put("resumeTime", String.valueOf(CommonUtils.currentTimeSeconds()));
		EventTracker.beginEvent("_DESelf_Channel_PageNavigation", propertyMap, pageName);
		ActionRecorder.recordInvoke("DCPage_onEntry");
	}

	/**
	 * 页面退出时需调用该接口
	 * @param pageName 页面名称
	 */
	public static void onExit(String pageName) {
		if (!DataEyeSdk.initialized) {
			Logger.debug("Invoke DCPage.onEntry fail , DataEye SDK need init first!");
			return;
		}
		EventTracker.endEvent("_DESelf_Channel_PageNavigation", pageName);
		ActionRecorder.recordInvoke("DCPage_onExit");
	}

}
