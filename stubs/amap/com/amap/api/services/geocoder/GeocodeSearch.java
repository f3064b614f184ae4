// Stand-in for the AMap SDK's GeocodeSearch (not served by any registry): there is no map data
// here, so the address of a point is its coordinates written out ("lat,lon"). getFromLocation
// answers at once; getFromLocationAsyn answers onRegeocodeSearched(result, 0) on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
	private OnGeocodeSearchListener mListener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
		LatLonPoint point = query.mPoint;
		return new RegeocodeAddress(point.getLatitude() + "," + point.getLongitude());
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final RegeocodeResult result = new RegeocodeResult(getFromLocation(query));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}
}
