/*
 * Stand-in for the AMap location SDK v1 (LocationManagerProxy), which no registry serves in this
 * form (com.amap.api:location starts at 3.8.0, with another API): only the members this app calls.
 * It is a GPS stand-in that hands on to android.location.LocationManager: each android Location
 * a provider reports is wrapped into an AMapLocation for the listener.
 */
package com.amap.api.location;

import android.location.Location;

/** A fix from LocationManager, with the AMap extras: error state and street. */
public class AMapLocation extends Location {

	private final AMapLocException exception = new AMapLocException(0);

	public AMapLocation(Location location) {
		super(location);
	}

	/** Every fix handed on by LocationManager is valid: error code 0. */
	public AMapLocException getAMapException() {
		return exception;
	}

	/** The street of the fix: GPS gives none and no address lookup runs here, so null. */
	public String getStreet() {
		return null;
	}
}
