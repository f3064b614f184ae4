// Stand-in for the AMap SDK's AMapLocation (not served by any registry): a platform Location
// carrying the error code of the answer.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private final AMapLocException mException;

	public AMapLocation(Location fix) {
		super(fix);
		mException = new AMapLocException(0);
	}

	public AMapLocation(String provider, int errorCode) {
		super(provider);
		mException = new AMapLocException(errorCode);
	}

	public AMapLocException getAMapException() {
		return mException;
	}
}
