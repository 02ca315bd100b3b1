/*
 * Bridges the DCResource calls to JavaScript running in a WebView. Each @JavascriptInterface
 * method logs that the call came from JS and forwards its string arguments unchanged, leaving the
 * initialization and empty-argument checks to DCResource.
 */
package com.dataeye.sdk.api.app.channel;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dataeye.sdk.base.identity.Logger;

/**
 * H5游戏资源推广js接口
 */
public class DCResourceJsInterface {

	public DCResourceJsInterface(Context context) {
		this.context = context;
	}

	/**
	 * h5游戏从游戏内资源位下载游戏资源调用接口
	 * @param resId 资源id
	 * @param resLocationId 资源位id
	 */
	@JavascriptInterface
	public void onDownloadFromResourceLocation(String resId,String resLocationId) {
		Logger.logInfo("invoke DCResource.onDownloadFromResourceLocation from js");
		// WebView invokes these methods on a thread of its own rather than the UI thread, so
		// DCResource also runs on that thread.
		DCResource.onDownloadFromResourceLocation(resId, resLocationId);
	}

	/**
	 * h5游戏从游戏内搜索位下载游戏资源调用接口
	 * @param resId 资源id
	 * @param keyword 搜索关键字
	 */
	@JavascriptInterface
	public void onDownloadFromSearch(String resId,String keyword) {
		Logger.logInfo("invoke DCResource.onDownloadFromSearch from js");
		DCResource.onDownloadFromSearch(resId, keyword);
	}


	/**
	 * h5游戏下载成功的js调用接口
	 * @param resId 资源id
	 */
	@JavascriptInterface
	public void onDownloadSuccess(String resId) {
		Logger.logInfo("invoke DCResource.onDownloadSuccess from js");
		// A null or empty resId sent from JS is dropped by DCResource's empty check.
		DCResource.onDownloadSuccess(resId);
	}

	private Context context;

	/**
	 * h5游戏搜索资源接口
	 * @param keyword 搜索关键字
	 */
	@JavascriptInterface
	public void onSearch(String keyword) {
		Logger.logInfo("invoke DCResource.onSearch from js");
		DCResource.onSearch(keyword);
	}

}
