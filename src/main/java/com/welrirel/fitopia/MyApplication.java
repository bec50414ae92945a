/*
 * Base application that sets up process-wide resources on creation: an external cache folder with
 * a videos subfolder, a Volley request queue and a default image loader that uses that cache
 * folder. Much of its state is static and shared by the whole process, including the current
 * instance, the download train list, the launched flag for the main screen and the configuration
 * that subclasses must assign before getDb is used. Subclasses supply cookie handling.
 */
package com.welrirel.fitopia;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.utils.ActivityTaskManager;
import com.welrirel.fitopia.utils.StorageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class MyApplication extends Application {

	private static final String SYSTEMCACHE = "dxg_cache";
	private static MyApplication mApp;
	private static boolean activityLaunched;
	private String cachePath;
	private String cacheVideoPath;
	/**
	 * Assigned by a subclass; until then getDb throws a NullPointerException.
	 */
	protected static AppConfiguration appConf = null;
	private ActivityTaskManager activityTaskManager;
	private RequestQueue requestQueue;
	public static BitmapUtils mImageLoad;
	public static BitmapDisplayConfig displayConfig;
	public static boolean isChange = false;
	public static float mVolume = 0.4f;
	/**
	 * A single shared list that the subclass fills with unfinished download records at startup.
	 */
	public static List<TrainDownloadBean> trainList = new ArrayList<TrainDownloadBean>();
	public static boolean isDataUpdate = false;
	public static String musicName;
	public List<TrainDownloadBean> tList;

	public static MyApplication getApp() {
		return mApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The cache path is resolved first, because both the video folder and the image loader's
		// disk cache are built from it.
		cachePath = getSdcardPath();
		cacheVideoPath = getVideoCache();
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		initImageLoader();

		mApp = this;
	}

	public static DbUtils getDb() {
		return appConf.getDbUtils();
	}

	public abstract void setCookies(Map<String, String> cookies);

	public abstract Map<String, String> getCookies();

	public String getCachePath() {
		return cachePath;
	}

	public String getVideoCachePath() {
		return cacheVideoPath;
	}

	private String getSdcardPath() {
		// Stays empty when no external storage is mounted and the fallback mount is missing, so
		// callers can get "" as the cache path.
		String path = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = StorageUtils.getCacheDirectory(this);
			if (!file.exists()) {
				file.mkdirs();
			}
			path = file.getAbsolutePath();
		} else if (new File("/mnt/sdcard2").exists()) {
			path = "/mnt/sdcard2/" + SYSTEMCACHE + "/";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return path;
	}

	private String getVideoCache() {
		File file = new File(cachePath, "videos");
		if (!file.exists()) {
			// Returns "" when the folder cannot be created. An existing folder is returned as it
			// is.
			if (file.mkdir()) {
				return file.getAbsolutePath();
			}
			return "";
		}
		return file.getAbsolutePath();
	}

	public ActivityTaskManager getAppManager() {
		// Created lazily on the first call; exitApp reads the field directly, so it needs this
		// method to have run first.
		if (activityTaskManager == null) {
			activityTaskManager = ActivityTaskManager.getInstance();
		}
		return activityTaskManager;
	}

	public void exitApp(boolean fromClass) {
		activityTaskManager.AppExit(this, fromClass);
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	private void initImageLoader() {
		mImageLoad = new BitmapUtils(this, cachePath);
		displayConfig = new BitmapDisplayConfig();
		// Full 32-bit colour is used, and the app icon is shown both while an image loads and when
		// loading fails.
		displayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
		displayConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.icon));
		displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.icon));
		mImageLoad.configDefaultDisplayConfig(displayConfig);

	}

	public static boolean isMainActivityStarted() {
		return activityLaunched;
	}

	/**
	 * Set by the main screen in onResume and cleared in onDestroy, so the flag reports whether
	 * that screen is live.
	 */
	public static void activityStarted() {
		activityLaunched = true;
	}

	public static void activitDestroyed() {
		activityLaunched = false;
	}

}
