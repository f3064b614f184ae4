// Stand-in for the AMap SDK's MarkerOptions (not served by any registry): what a marker shows.
package com.amap.api.maps.model;

public class MarkerOptions {
	private float mAnchorU;
	private float mAnchorV;
	private LatLng mPosition;
	private String mTitle;
	private BitmapDescriptor mIcon;
	private boolean mDraggable;

	public MarkerOptions anchor(float u, float v) {
		mAnchorU = u;
		mAnchorV = v;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		mDraggable = draggable;
		return this;
	}
}
