// Stand-in for the AMap SDK's Marker (not served by any registry): a marker kept by the map.
package com.amap.api.maps.model;

public class Marker {
	private final MarkerOptions mOptions;

	public Marker(MarkerOptions options) {
		mOptions = options;
	}
}
