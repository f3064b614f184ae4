// Stand-in for the AMap SDK's LocationManagerProxy (not served by any registry): it hands on to
// the platform's LocationManager (the device). Each request is answered once on the main thread
// with the newest last known fix of the platform's enabled providers, error code 0; without a fix
// (or without the permission) the answer carries error code NO_FIX.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private static final int NO_FIX = 1;
	private final LocationManager mLocationManager;
	private final List<AMapLocationListener> mListeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * minTime and minDistance are ignored here. In the SDK, a minTime of -1 asks for one fix,
	 * while other values keep updates coming until removeUpdates.
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		mListeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListeners.contains(listener)) {
					Location fix = lastKnownFix();
					listener.onLocationChanged(fix != null ? new AMapLocation(fix)
							: new AMapLocation(provider, NO_FIX));
				}
			}
		});
	}

	private Location lastKnownFix() {
		Location best = null;
		try {
			for (String name : mLocationManager.getProviders(true)) {
				Location fix = mLocationManager.getLastKnownLocation(name);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}

	public void setGpsEnable(boolean enable) {
		// The platform's enabled providers, GPS among them, are always asked.
	}

	public void removeUpdates(AMapLocationListener listener) {
		mListeners.remove(listener);
	}

	public void destory() {
		mListeners.clear();
	}
}
