package com.dataeye.sdk.device;

import android.location.Location;
import android.location.LocationListener;

import com.dataeye.sdk.base.identity.Logger;

/**
 * Asked for updates only so that the provider gets a fix that a later getLastKnownLocation returns.
 */
class LocationUpdateListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		// The provider keeps the fix; this only logs it at verbose level.
		Logger.log("Location update : " + location.getLatitude() + ", " + location.getLongitude());
	}
}
