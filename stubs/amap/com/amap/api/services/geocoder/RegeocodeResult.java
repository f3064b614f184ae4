// Stand-in for the AMap SDK's RegeocodeResult (not served by any registry): a reverse-geocode
// answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeAddress mAddress;

	RegeocodeResult(RegeocodeAddress address) {
		mAddress = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return mAddress;
	}
}
