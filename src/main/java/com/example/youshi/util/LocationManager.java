/*
 * Keeps the app's shared location info current from AMap location updates and mirrors each good
 * fix into preferences. getInstance returns one lazily created instance. init must run before
 * start, because start uses the proxy and the update callback uses the preferences helper that
 * init creates. Only the AMapLocation callback does any work. A fix with error code 0 updates
 * YouShiApplication.mLocationInfo and saves it; any other result reloads the last saved
 * coordinates instead.
 */
package com.example.youshi.util;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.AMapLocException;
import com.example.youshi.app.YouShiApplication;

public class LocationManager implements AMapLocationListener {

	private static LocationManager locationManager;
	public LocationManagerProxy mLocationManagerProxy;
	private PreferencesUtils mPreferencesUtils;

	public static LocationManager getInstance() {
		if (locationManager == null) {
			locationManager = new LocationManager();
		}
		return locationManager;
	}

	public void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(YouShiApplication.getInstance());
		mPreferencesUtils = new PreferencesUtils(YouShiApplication.getInstance());
	}

	public void start() {
		// Requests "lbs" updates with an interval of 60 * 1000 = 60000 ms and 15 as the distance
		// threshold, delivered to this listener.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
		mLocationManagerProxy.setGpsEnable(true);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		AMapLocException aMapLocException = amapLocation != null ? amapLocation.getAMapException() : null;
		if (amapLocation != null && aMapLocException.getErrorCode() == 0) {
			// 获取位置信息
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			YouShiApplication.mLocationInfo.setLat(geoLat);
			YouShiApplication.mLocationInfo.setLon(geoLng);
			/**
			 * 保存位置信息到preferencrs中
			 */
			mPreferencesUtils.setLocation(YouShiApplication.mLocationInfo);
		} else {
			// The return value is dropped, but the call still matters: getLocation writes the
			// saved coordinates back into YouShiApplication.mLocationInfo.
			mPreferencesUtils.getLocation();
		}
	}

	/**
	 * 移除请求并销毁定位代理。
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		// Nulled after destroying, so init must run again before start is called.
		mLocationManagerProxy = null;
	}

}
