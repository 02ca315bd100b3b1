package com.dataeye.sdk.api.app.channel;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dataeye.sdk.base.identity.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5游戏资源位推广js接口
 */
public class DCResourceLocationJsInterface {

	public DCResourceLocationJsInterface(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void onBatchShow(String resIds) {
		Logger.debug("invoke DCResourceLocation.onBatchShow from js");
		try {
			DCResourceLocation.onBatchShow(parseResourcePairs(resIds));
		} catch (JSONException e) {
			Logger.logInfo("invoke DCResourceLocation.onBatchShow from js");
			e.printStackTrace();
		}

	}

	/**
	 * H5游戏资源位点击js调用接口
	 * @param rlId 资源位id
	 * @param resId 资源id
	 */
	@JavascriptInterface
	public void onClick(String rlId, String resId) {
		Logger.debug("invoke DCResourceLocation.onClick from js");
		DCResourceLocation.onClick(DCResourcePair.newBuilder().setResourceLocationId(rlId).setResourceId(resId).build());
	}

	private Context context;

	/**
	 * H5游戏资源位展示js调用接口
	 * @param rlId 资源位id
	 * @param resId 资源id
	 */
	@JavascriptInterface
	public void onShow(String rlId, String resId) {
		Logger.debug("invoke DCResourceLocation.onShow from js");
		DCResourceLocation.onShow(DCResourcePair.newBuilder().setResourceLocationId(rlId).setResourceId(resId).build());
	}

	// Each JSON key is a resource location id, its value the resource id.
	private ArrayList parseResourcePairs(String resIdPairs) throws JSONException {
		ArrayList<DCResourcePair> pairsList = new ArrayList<DCResourcePair>();
		JSONObject pairs = new JSONObject(resIdPairs);
		JSONArray rlIds = pairs.names();
		if (rlIds == null) {
			return pairsList;
		}

		for (int i = 0; i < rlIds.length(); i++) {
			String key = rlIds.getString(i);
			DCResourcePair pair = DCResourcePair.newBuilder().setResourceLocationId(key).setResourceId(pairs.getString(key)).build();
			// build gives null for an empty key (no resource location id): that pair is skipped
			if (pair != null) {
				pairsList.add(pair);
			}
		}
		return pairsList;
	}

}
