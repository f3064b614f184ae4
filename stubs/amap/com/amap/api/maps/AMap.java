// Stand-in for the AMap SDK's AMap (not served by any registry): the map draws nothing (no map
// data here) but keeps its camera and markers. A camera move sets the camera and reports
// onCameraChange and onCameraChangeFinish with the new position on the main thread.
// setMyLocationEnabled(true) activates the location source with a listener that moves nothing.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 10);
	private LocationSource mLocationSource;
	private OnCameraChangeListener mOnCameraChangeListener;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public void setLocationSource(LocationSource source) {
		mLocationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (mLocationSource == null) {
			return;
		}
		if (enabled) {
			mLocationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
				}
			});
		} else {
			mLocationSource.deactivate();
		}
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mOnCameraChangeListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		final CameraPosition position = update.mPosition;
		mCameraPosition = position;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mOnCameraChangeListener != null) {
					mOnCameraChangeListener.onCameraChange(position);
					mOnCameraChangeListener.onCameraChangeFinish(position);
				}
			}
		});
	}

	/**
	 * Here the camera jumps at once with a single pair of callbacks. The SDK animates the move,
	 * calling onCameraChange repeatedly before onCameraChangeFinish.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}
}
