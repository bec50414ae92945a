/*
 * Stand-in for the Getui push SDK, which no registry serves: only the members this app calls.
 * No push service runs here, so there is no client id (getClientid answers null, and the app then
 * skips registering the device) and stopService has nothing to stop.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** The id the push service gave this device: none, as no push service runs here. */
	public String getClientid(Context context) {
		return null;
	}

	/** Stops the push service: none runs here. */
	public void stopService(Context context) {
	}
}
