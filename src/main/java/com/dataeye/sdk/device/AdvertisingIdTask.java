/*
 * Runnable that looks up the advertising ID off the calling thread and stores it in the shared
 * SdkConfig field. It then passes the ID to the callback with code 0. Any failure reports code -1
 * with the string "-1" instead. It also logs how long the lookup took.
 */
package com.dataeye.sdk.device;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.dataeye.sdk.base.SdkConfig;
import com.dataeye.sdk.base.identity.Logger;

class AdvertisingIdTask implements Runnable {

	private final Context context;
	private final DeviceInfoProvider.Callback callback;

	AdvertisingIdTask(Context context, DeviceInfoProvider.Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			long beginTime = SystemClock.elapsedRealtime();
			String advertisingId = AdvertisingIdProvider.getAdvertisingId(context).getId();
			SdkConfig.advertisingId = advertisingId;
			Log.i("DCLOG", "AdvertisingID:"+advertisingId);
			// The callback runs on this background thread, not on the thread that requested the
			// ID.
			callback.onResult(0, advertisingId);
			long endTime = SystemClock.elapsedRealtime();
			Logger.log("Sdk GetAdvertisingID elapsed time:" + (endTime - beginTime));
		} catch (Exception e) {
			callback.onResult(-1, "-1");
			e.printStackTrace();
		}
	}
}
