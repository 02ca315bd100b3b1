/*
 * Counts how often each named SDK entry point is called and reports which ones were used as a
 * short flag string. When the class loads, one static LinkedHashMap is filled with every known tag
 * set to zero. recordInvoke passes through the lazily created singleton to incrementCounter, which
 * raises the count only for tags already in the map. getState walks the map in insertion order and
 * emits one character per tag, so the order of the puts in initCounters fixes each flag's
 * position.
 */
package com.dataeye.sdk.base.stats;

import android.text.TextUtils;

import com.dataeye.sdk.base.identity.Logger;
import com.dataeye.sdk.identity.ReportListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录接口调用情况
 *
 */
public class ActionRecorder implements ReportListener {
	
	private static ActionRecorder instance;
	
	/**
	 * Maps each tag to its Integer count. Its insertion order is the order of the flags that
	 * getState returns, so new tags must be appended to keep existing positions stable.
	 */
	private static LinkedHashMap invokeCounts = new LinkedHashMap();
	static {
		// Runs once at class load, so every tag exists before any call to incrementCounter, which
		// ignores tags not already present.
		initCounters();
	}
	
	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static ActionRecorder getInstance() {
		if (instance == null) {
			instance = new ActionRecorder();
		}
		return instance;
	}
	
	public static void recordInvoke(String invokeTag) {
		ActionRecorder.getInstance().incrementCounter(invokeTag);
	}
	
	/**
	 * Calling this again resets each listed tag to zero without moving it, because a put on an
	 * existing key keeps its LinkedHashMap insertion position.
	 */
	public static void initCounters() {
		invokeCounts.put("DCAgent_initWithAppIdAndChannelId",0);
		invokeCounts.put("DCAgent_onResume", 0);
		invokeCounts.put("DCAgent_onPause", 0);
		invokeCounts.put("DCAgent_openAdTracking", 0);
		invokeCounts.put("DCAgent_setVersion", 0);
		invokeCounts.put("DCAgent_getUid", 0);
		invokeCounts.put("DCAgent_setUploadInterval", 0);
		invokeCounts.put("DCAgent_uploadNow", 0);
		invokeCounts.put("DCOnlinleConfig_update", 0);
		invokeCounts.put("DCOnlinleConfig_getCachedConfig", 0);
		invokeCounts.put("DCError_reportError", 0);
		invokeCounts.put("DCEvent_onEvent", 0);
		invokeCounts.put("DCEvent_onEventDuration", 0);
		invokeCounts.put("DCEvent_onEventCount", 0);
		invokeCounts.put("DCAccount_createAccount", 0);
		invokeCounts.put("DCAccount_login", 0);
		invokeCounts.put("DCCoin_get", 0);
		invokeCounts.put("DCCoin_use", 0);
		invokeCounts.put("DCCoin_setCoinNum", 0);
		invokeCounts.put("DCItem_get ", 0);
		invokeCounts.put("DCItem_use ", 0);
		invokeCounts.put("DCLevels_complete", 0);
		invokeCounts.put("DCRole_createRole", 0);
		invokeCounts.put("DCRole_deleteRole", 0);
		invokeCounts.put("DCRole_levelUp", 0);
		invokeCounts.put("DCRole_enable", 0);
		invokeCounts.put("DCRole_disable", 0);
		invokeCounts.put("DCTask_complete", 0);
		invokeCounts.put("DCVirtualCurrency_paymentSuccess", 0);
		invokeCounts.put("DCAppAgent_openPageTrack", 0);
		invokeCounts.put("DCResource_onDownloadFromResourceLocation", 0);
		invokeCounts.put("DCResource_onDownloadFromSearch", 0);
		invokeCounts.put("DCResource_onDownloadSuccess", 0);
		invokeCounts.put("DCResource_onSearch", 0);
		invokeCounts.put("DCResourceLocation_onShow", 0);
		invokeCounts.put("DCResourceLocation_onBatchShow", 0);
		invokeCounts.put("DCResourceLocation_onClick", 0);
		invokeCounts.put("DCPage_onEntry", 0);
		invokeCounts.put("DCPage_onExit", 0);
		invokeCounts.put("DCTracking_setEffectPoint", 0);
		invokeCounts.put("DCVedio_PlayBegin", 0);
		invokeCounts.put("DCVedio_Playing", 0);
		invokeCounts.put("DCVedio_PlayComplete", 0);
		invokeCounts.put("DCVedio_PageShow", 0);
	}
	
	@Override
	public String getState() {
		// Emits "1" for a tag called at least once and "0" otherwise, one character per tag. For
		// example, if only the first and third tags were used, the string starts "101".
		StringBuffer result = new StringBuffer();
		Iterator<Map.Entry<String, Integer>> iterator = invokeCounts.entrySet().iterator();
		while (iterator.hasNext()) {
			int count = iterator.next().getValue();
			result.append(count > 0 ? "1" : "0" );
		}
		
		return result.toString();
	}

	public void incrementCounter(String invokeTag) {
		try {
			// Null, empty or unknown tags are dropped silently, so a misspelled tag never adds an
			// entry or shifts flag positions.
			if(invokeCounts!=null && !TextUtils.isEmpty(invokeTag) && invokeCounts.containsKey(invokeTag)){
				int count = (Integer) invokeCounts.get(invokeTag);
				invokeCounts.put(invokeTag, ++count);
			}
		} catch (Exception e) {
			// Any exception from the unboxing or put is logged here and not thrown to the caller.
			Logger.log("Invoke DCInterfaceCounter.addInvoke error, reason：" + e.getMessage(),e);
		}
	}

}
