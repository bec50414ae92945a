// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * The app only creates it (MyApplication), gives it a default display config and lets
 * PauseOnScrollListener pause and resume it; its images are loaded by utils.ImageViewUtil, so no
 * display method is called and none is written here.
 */
public class BitmapUtils {
	private final Context context;
	private final String diskCachePath;
	private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
	private volatile boolean paused = false;

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext();
		this.diskCachePath = diskCachePath;
	}

	public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
		defaultDisplayConfig = displayConfig;
		return this;
	}

	public void pauseTasks() {
		paused = true;
	}

	public void resumeTasks() {
		paused = false;
	}
}
