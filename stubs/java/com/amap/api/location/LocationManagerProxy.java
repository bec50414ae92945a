/*
 * Stand-in for the AMap location SDK v1 (LocationManagerProxy), which no registry serves in this
 * form (com.amap.api:location starts at 3.8.0, with another API): only the members this app calls.
 * It is a GPS stand-in that hands on to android.location.LocationManager: each android Location
 * a provider reports is wrapped into an AMapLocation for the listener.
 */
package com.amap.api.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	/** The AMap provider name for its mixed positioning; here it is served by the GPS provider. */
	private static final String AMAP_PROVIDER = "lbs";

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private final Map<GpsStatus.Listener, GnssStatus.Callback> gpsCallbacks = new HashMap<GpsStatus.Listener, GnssStatus.Callback>();
	private GnssStatus gnssStatus;

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Registers listener with LocationManager for provider ("lbs" means GPS), at most every
	 * minTime ms or minDistance m, on the calling thread's looper.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		if (AMAP_PROVIDER.equals(provider)) {
			provider = LocationManager.GPS_PROVIDER;
		}
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		listeners.put(listener, forward);
		locationManager.requestLocationUpdates(provider, minTime, minDistance, forward);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	/** Stops every request still registered through this proxy. */
	public void destroy() {
		for (LocationListener forward : listeners.values()) {
			locationManager.removeUpdates(forward);
		}
		listeners.clear();
	}

	/**
	 * The last satellite status in the GpsStatus form; LocationManager's GpsStatus calls are gone for
	 * apps targeting Android 12 and later, so it is built from the GnssStatus that the callback got.
	 */
	public GpsStatus getGpsStatus(GpsStatus status) {
		return gnssStatus == null ? null : GpsStatus.create(gnssStatus, 0);
	}

	/** Tells listener of each satellite status that LocationManager's GnssStatus callback reports. */
	public boolean addGpsStatusListener(final GpsStatus.Listener listener) {
		GnssStatus.Callback callback = new GnssStatus.Callback() {
			@Override
			public void onSatelliteStatusChanged(GnssStatus status) {
				gnssStatus = status;
				listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
			}
		};
		gpsCallbacks.put(listener, callback);
		return locationManager.registerGnssStatusCallback(callback, new Handler(Looper.myLooper()));
	}

	public void removeGpsStatusListener(GpsStatus.Listener listener) {
		GnssStatus.Callback callback = gpsCallbacks.remove(listener);
		if (callback != null) {
			locationManager.unregisterGnssStatusCallback(callback);
		}
	}
}
