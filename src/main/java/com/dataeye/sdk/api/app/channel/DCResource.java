/*
 * Static reporting calls for channel resource downloads and searches. Each method returns after a
 * log line if the SDK is uninitialized, then rejects empty required arguments. It then builds a
 * string property map, sends it with EventTracker.trackEvent and counts the call through
 * ActionRecorder. The two onDownloadFrom methods share one event id, so their events differ only
 * by whether the map holds rlId or keyword.
 */
package com.dataeye.sdk.api.app.channel;

import android.text.TextUtils;

import com.dataeye.sdk.base.DataEyeSdk;
import com.dataeye.sdk.identity.EventTracker;
import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.base.stats.ActionRecorder;

import java.util.HashMap;
import java.util.Map;

public class DCResource {

	/**
	 * 下载成功时调用的接口<br>
	 * example: <br>
	 * <pre class="pre">
	 * 
	 *  DCResource.onDownloadSuccess("6902")
	 * </pre>
	 * @param resId 下载的资源id
	 */
	public static void onDownloadSuccess(String resId) {
		if (!DataEyeSdk.initialized) {
			Logger.logInfo("Invoke DCResource.onDownloadSuccess fail , DataEye SDK need init first!");
			return;
		}
		// TextUtils.isEmpty is true for both null and "", so either value stops the call before
		// any event is built.
		if (TextUtils.isEmpty(resId)) {
			Logger.logInfo("Invoke DCResource.onDownloadSuccess fail , resId is null!");
			return;
		}
		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("resId", resId);
		// A successful download carries only resId, under an event id separate from the
		// download-source events.
		EventTracker.trackEvent("_DESelf_Channel_Download_Result", propertyMap);
		ActionRecorder.recordInvoke("DCResource_onDownloadSuccess");
	}

	/**
	 * 下载资源在DE中的位置ID 和资源ID 作为参数传入的接口<br>
	 * example: <br>
	 * 
	 * <pre class="pre">
	 *          DCResource.onDownloadFromResourceLocation("6901","6900");
	 
	 * </pre>
	 * @param resId 游戏中的资源ID
	 * @param resLocationId 定义的资源位ID
	 */
	public static void onDownloadFromResourceLocation(String resId, String resLocationId) {
		if (!DataEyeSdk.initialized) {
			Logger.logInfo("Invoke DCResource.onDownloadFromResourceLocation fail , DataEye SDK need init first!");
			return;
		}
		if (TextUtils.isEmpty(resId)) {
			Logger.logInfo("Invoke DCResource.onDownloadFromResourceLocation fail , resId is null!");
			return;
		}
		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("resId", resId);
		// resLocationId is not checked, so a null or empty value is stored in the map as given;
		// HashMap accepts null values.
		propertyMap.put("rlId", resLocationId);
		EventTracker.trackEvent("_DESelf_Channel_Res_Download", propertyMap);
		ActionRecorder.recordInvoke("DCResource_onDownloadFromResourceLocation");
	}

	/**
	 * 游戏内资源搜索时调用该接口传入查找资源 ID 和查找时输入的关键字<br>
	 * example: <br>
	 * 
	 * <pre class="pre">
	 * DCResource.onDownloadFromSearch("6888","赞助");
	 * 
	 * </pre>
	 * @param keyword 搜索的关键字
	 * @param resId 游戏中资源ID
	 */
	public static void onDownloadFromSearch(String resId, String keyword) {
		if (!DataEyeSdk.initialized) {
			Logger.logInfo("Invoke DCResource.onDownloadFromSearch fail , DataEye SDK need init first!");
			return;
		}
		if (TextUtils.isEmpty(resId)) {
			Logger.logInfo("Invoke DCResource.onDownloadFromSearch fail , resId is null!");
			return;
		}
		// Unlike the location variant, both arguments are required here, and a missing keyword is
		// caught only after resId has passed.
		if (TextUtils.isEmpty(keyword)) {
			Logger.logInfo("Invoke DCResource.onDownloadFromSearch fail , keyword is null!");
			return;
		}
		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("resId", resId);
		propertyMap.put("keyword", keyword);
		EventTracker.trackEvent("_DESelf_Channel_Res_Download", propertyMap);
		ActionRecorder.recordInvoke("DCResource_onDownloadFromSearch");
	}

	public static void onSearch(String keyword) {
		if (!DataEyeSdk.initialized) {
			Logger.logInfo("Invoke DCResource.onSearch fail , DataEye SDK need init first!");
			return;
		}
		if (TextUtils.isEmpty(keyword)) {
			Logger.logInfo("Invoke DCResource.onSearch fail , keyword is null!");
			return;
		}
		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("keyword", keyword);
		// A search without a download uses its own event id, distinct from the two download-source
		// methods above.
		EventTracker.trackEvent("_DESelf_Channel_Res_Search", propertyMap);
		ActionRecorder.recordInvoke("DCResource_onSearch");
	}
	

}
