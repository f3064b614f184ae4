// Stand-in for the AMap SDK's AMapNaviPath (not served by any registry): the calculated route,
// its start, end and length in metres.
package com.amap.api.navi.model;

public class AMapNaviPath {
	private final NaviLatLng mStartPoint;
	private final NaviLatLng mEndPoint;
	private final int mAllLength;

	public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, int allLength) {
		mStartPoint = startPoint;
		mEndPoint = endPoint;
		mAllLength = allLength;
	}

	public NaviLatLng getStartPoint() {
		return mStartPoint;
	}

	public NaviLatLng getEndPoint() {
		return mEndPoint;
	}

	public int getAllLength() {
		return mAllLength;
	}
}
