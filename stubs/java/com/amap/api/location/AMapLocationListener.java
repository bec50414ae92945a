/*
 * Stand-in for the AMap location SDK v1 (LocationManagerProxy), which no registry serves in this
 * form (com.amap.api:location starts at 3.8.0, with another API): only the members this app calls.
 * It is a GPS stand-in that hands on to android.location.LocationManager: each android Location
 * a provider reports is wrapped into an AMapLocation for the listener.
 */
package com.amap.api.location;

import android.location.LocationListener;

/** Receives the fixes requested with LocationManagerProxy.requestLocationData. */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
