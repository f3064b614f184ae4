// Stand-in for the AMap SDK's RegeocodeAddress (not served by any registry): a named point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String mFormatAddress;

	RegeocodeAddress(String formatAddress) {
		mFormatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return mFormatAddress;
	}
}
