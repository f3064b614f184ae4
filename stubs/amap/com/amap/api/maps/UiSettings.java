// Stand-in for the AMap SDK's UiSettings (not served by any registry): the map's controls, kept
// but not drawn.
package com.amap.api.maps;

public class UiSettings {
	private boolean mRotateGestures;
	private boolean mTiltGestures;
	private boolean mCompass;
	private boolean mZoomControls;
	private boolean mScaleControls;
	private boolean mMyLocationButton;

	public void setRotateGesturesEnabled(boolean enabled) {
		mRotateGestures = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		mTiltGestures = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		mCompass = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControls = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		mScaleControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButton = enabled;
	}
}
