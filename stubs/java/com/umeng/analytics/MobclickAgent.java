/*
 * Stand-in for the Umeng analytics SDK: the served jar (com.umeng.sdk:analytics with its common
 * SDK) is built for Android's runtime without the stack maps a JVM verifier needs, so it can't be
 * loaded on this host. Analytics is an outside tracking service: these calls only log what they
 * would have reported. Only the members this app calls.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void openActivityDurationTrack(boolean track) {
		Log.d(TAG, "activity duration track " + track);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}
}
