// Stand-in for the AMap SDK's AMapNavi (not served by any registry): no road data here, so a route
// is the straight line from start through the way points to end, its length the great-circle
// distance. A request with a start and an end is accepted (true) and answered on the main thread:
// onCalculateRouteSuccess() for valid points (lat in [-90,90], lon in [-180,180], not both 0),
// else onCalculateRouteFailure(INVALID_POINT). getNaviPath() gives the last calculated route.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	public static final int DrivingDefault = 0;
	private static final int INVALID_POINT = 1;
	private static final double EARTH_RADIUS = 6371000;
	private static AMapNavi sInstance;
	private AMapNaviListener mListener;
	private AMapNaviPath mNaviPath;

	public static AMapNavi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AMapNavi();
		}
		return sInstance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		mListener = listener;
	}

	public AMapNaviPath getNaviPath() {
		return mNaviPath;
	}

	/**
	 * The strategy is ignored here, unlike the SDK, where it chooses the kind of driving route.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> wayPoints, int strategy) {
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			return false;
		}
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(from.get(0));
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		points.add(to.get(to.size() - 1));
		return calculate(points);
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		if (from == null || to == null) {
			return false;
		}
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(from);
		points.add(to);
		return calculate(points);
	}

	private boolean calculate(List<NaviLatLng> points) {
		boolean valid = true;
		double length = 0;
		for (int i = 0; i < points.size(); i++) {
			valid &= isValid(points.get(i));
			if (i > 0) {
				length += distance(points.get(i - 1), points.get(i));
			}
		}
		final boolean success = valid;
		if (success) {
			NaviLatLng start = points.get(0);
			NaviLatLng end = points.get(points.size() - 1);
			mNaviPath = new AMapNaviPath(new NaviLatLng(start.getLatitude(), start.getLongitude()),
					new NaviLatLng(end.getLatitude(), end.getLongitude()), (int) Math.round(length));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (success) {
					mListener.onCalculateRouteSuccess();
				} else {
					mListener.onCalculateRouteFailure(INVALID_POINT);
				}
			}
		});
		return true;
	}

	private static boolean isValid(NaviLatLng p) {
		double lat = p.getLatitude();
		double lon = p.getLongitude();
		return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180 && !(lat == 0 && lon == 0);
	}

	private static double distance(NaviLatLng a, NaviLatLng b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
