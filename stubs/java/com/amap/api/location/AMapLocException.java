/*
 * Stand-in for the AMap location SDK v1 (LocationManagerProxy), which no registry serves in this
 * form (com.amap.api:location starts at 3.8.0, with another API): only the members this app calls.
 * It is a GPS stand-in that hands on to android.location.LocationManager: each android Location
 * a provider reports is wrapped into an AMapLocation for the listener.
 */
package com.amap.api.location;

/** Error state of an AMapLocation; code 0 means a valid fix. */
public class AMapLocException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
