/*
 * Reports when channel resource locations are shown or clicked. Shows, single or batched, go out
 * under one event id with a "resPairs" property. That property holds a JSON array of Base64
 * strings, each the encoded bytes of one DCResourcePair. Clicks send the two ids as plain
 * properties instead. Each method returns after a log line when the SDK is uninitialized or the
 * input is null or empty, and counts completed calls through ActionRecorder.
 */
package com.dataeye.sdk.api.app.channel;

import com.dataeye.sdk.device.Base64;
import com.dataeye.sdk.base.DataEyeSdk;
import com.dataeye.sdk.identity.EventTracker;
import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.base.stats.ActionRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DCResourceLocation {

	/**
	 * 展示时调用接口传入资源位上的资源ID和资源位ID
	 * @param resPair 资源位id和资源id
	 */
	public static void onShow(DCResourcePair resPair) {
		if (!DataEyeSdk.initialized) {
			Logger.logInfo("Invoke DCResourceLocation.onShow fail , DataEye SDK need init first!");
			return;
		}
		if (resPair == null ) {
			Logger.logInfo("Invoke DCResourceLocation.onShow fail , resPair is null!");
			return;
		}

		Map<String, String> propertyMap = new HashMap<String, String>();
		List<String> resPairs = new ArrayList<String>();
		// Wrapping the single pair in a list gives onShow the same payload shape as onBatchShow
		// called with a one-element list.
		resPairs.add(Base64.encode(resPair.toByteArray()));
		propertyMap.put("resPairs", new JSONArray(resPairs).toString());

		EventTracker.trackEvent("_DESelf_Channel_RL_Show", propertyMap);
		ActionRecorder.recordInvoke("DCResourceLocation_onShow");
	}

	/**
	 * 点击时调用接口传入资源位上的资源ID和资源位ID
	 * @param resPair 资源位id和资源id
	 */
	public static void onClick(DCResourcePair resPair) {
		if (!DataEyeSdk.initialized) {
			Logger.logInfo("Invoke DCResourceLocation.onClick fail , DataEye SDK need init first!");
			return;
		}
		if (resPair == null ) {
			Logger.logInfo("Invoke DCResourceLocation.onClick fail , resPair is null!");
			return;
		}

		Map<String, String> propertyMap = new HashMap<String, String>();
		// value1 holds the location id and value2 the resource id, the order in which
		// DCResourcePair's constructor stores them.
		propertyMap.put("rlId", resPair.value1);
		propertyMap.put("resId", resPair.value2);

		EventTracker.trackEvent("_DESelf_Channel_RL_Click", propertyMap);
		ActionRecorder.recordInvoke("DCResourceLocation_onClick");
	}

	/**
	 * 多个资源位进行展示时记录这些资源ID和相应的资源位ID<br>
	 * example: <br>
	 * 
	 * <pre class="pre">
	 * DCResourceLocation.onBatchShow(resPairs);
	 *          
	 * </pre>
	 * @param resPairs
	 *            资源位id和资源id的列表
	 */
	public static void onBatchShow(ArrayList<DCResourcePair> resPairs) {

		if (!DataEyeSdk.initialized) {
			Logger.logInfo("Invoke DCResourceLocation.onBatchShow fail , DataEye SDK need init first!");
			return;
		}
		// An empty list is refused too, so no show event carries an empty array.
		if (resPairs == null || resPairs.isEmpty()) {
			Logger.logInfo("Invoke DCResourceLocation.onBatchShow fail , resPair is null!");
			return;
		}

		Map<String, String> propertyMap = new HashMap<String, String>();

		List<String> resPairsArr = new ArrayList<String>();
		// Elements are encoded in list order and are not null-checked, so a null entry throws
		// NullPointerException here; two pairs, for example, yield an array of two Base64 strings.
		for (int i = 0; i < resPairs.size(); i++) {
			resPairsArr.add(Base64.encode(resPairs.get(i).toByteArray()));
		}

		propertyMap.put("resPairs", new JSONArray(resPairsArr).toString());

		EventTracker.trackEvent("_DESelf_Channel_RL_Show", propertyMap);
		ActionRecorder.recordInvoke("DCResourceLocation_onBatchShow");
	}

}
