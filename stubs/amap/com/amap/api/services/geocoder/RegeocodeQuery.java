// Stand-in for the AMap SDK's RegeocodeQuery (not served by any registry): a point to name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint mPoint;

	/**
	 * radius and latLonType are dropped; the SDK uses them for the search range and coordinate
	 * type.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		mPoint = point;
	}
}
