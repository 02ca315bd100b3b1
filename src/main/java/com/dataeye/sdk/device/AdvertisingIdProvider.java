package com.dataeye.sdk.device;

import android.content.Context;

import java.io.IOException;

/**
 * The Google advertising id comes from Google Play services, which this app does not bundle:
 * the lookup fails as it does on a device without them, and the caller goes on without the id.
 */
class AdvertisingIdProvider {

	interface Info {
		String getId();
	}

	/**
	 * Always throws and never returns an Info; callers treat the IOException as no id.
	 */
	static Info getAdvertisingId(Context context) throws IOException {
		throw new IOException("Google Play services not available");
	}
}
