/*
 * Returns a coarse latitude and longitude as strings from the best enabled low-cost provider. If
 * that provider has no cached fix, it registers the shared listener for updates. Returns null
 * without a context or location service, and two empty strings when no provider or fix exists.
 */
package com.dataeye.sdk.device;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.dataeye.sdk.base.identity.Logger;

public class LocationProvider {

	private static LocationManager locationManager;
	/**
	 * One listener, created at class load, is shared by every call.
	 */
	private static LocationListener locationListener = new LocationUpdateListener();

	/*
	 * 低精度定位，只能得到大概的经纬度
	 * 
	 */
	public static String[] getLowAccuracyLocationInfo(Context context) {

		Logger.log("LocationManager mLocationManager.getLowAccuracyLocationInfo");
		
		if (context == null)
		{
			return null;
		}

		// Stored in a static field that each call overwrites.
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		if (locationManager == null)
		{
			return null;
		}
		
		String[] info = new String[] { "", "" };

		Criteria criteria = new Criteria(); 
		criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
		criteria.setAltitudeRequired(false); // 不要求海拔
		criteria.setBearingRequired(false); // 不要求方位
		criteria.setCostAllowed(false); // 不允许有花费
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM); // 中等功耗
		criteria.setSpeedRequired(false); // 不要求速度

		// Passing true limits the choice to enabled providers; null means none matched the
		// criteria.
		String provider = locationManager.getBestProvider(criteria, true);

		if (provider != null) {
			// 没有最近位置时请求位置更新
			if (locationManager.getLastKnownLocation(provider) == null)
				locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
			
			// Updates arrive asynchronously, so a request registered just above does not fill this
			// read. Both fields stay empty until a later call finds a cached fix.
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				info[0] = location.getLatitude() + "";
				info[1] = location.getLongitude() + "";
			}
			Logger.log(" info[0] : " + info[0] + ", info[1] : " + info[1]);
		}
		
		return info;
	}
}
