// Stand-in for the AMap SDK's NaviLatLng (not served by any registry): a navigation point.
package com.amap.api.navi.model;

public class NaviLatLng {
	private double mLatitude;
	private double mLongitude;

	public NaviLatLng() {
	}

	public NaviLatLng(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}
}
