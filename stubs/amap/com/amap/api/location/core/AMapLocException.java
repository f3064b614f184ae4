// Stand-in for the AMap SDK's AMapLocException (not served by any registry): the error code of a
// location answer, 0 for a usable fix.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int mErrorCode;

	public AMapLocException(int errorCode) {
		super("error code " + errorCode);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
