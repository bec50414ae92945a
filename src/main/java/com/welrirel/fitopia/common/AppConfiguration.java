/*
 * Process-wide configuration for the app, built once from the application object. Building the
 * instance records screen metrics and cache directories into DeviceConf and opens the
 * "check_point" preferences. Static helpers report device and app details, lazily build a shared
 * Gson and an xUtils database, and count hits per checkpoint position. getInstance(app) must run
 * first: getDbUtils, getAppVer, getDevMID, getIMEI and getChannel all read sharedApp.app, and
 * checkPoint does nothing until checkpoint_sp exists.
 */
package com.welrirel.fitopia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.welrirel.fitopia.FitopiaApplication;
import com.welrirel.fitopia.utils.CurrentVersion;
import com.welrirel.fitopia.utils.StorageUtils;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.util.Map;

import junit.framework.Assert;

public class AppConfiguration {
	public static final String SYSTEMCACHE = "dxg_cache";
	private static final String TAG = "AppConfiguration";
	private FitopiaApplication app = null;
	private static AppConfiguration sharedApp = null;

	private static Gson gson = null;
	private static DbUtils dbUtils = null;
	/**
	 * Schema version passed to DbUtils.create; raising it makes onUpgrade run with the stored
	 * version as oldVersion.
	 */
	private  static final int UtilsVersion = 5;
	public static SharedPreferences checkpoint_sp;
	
	public static boolean isClickMore = false;
	public static boolean isSentPost = false;
	public static int isGoSetting = 0;
	public static boolean isDeleteDetail = false;
	public static int homeIndex = 0;
	public static boolean isOne = true;
	public static Bundle curBundle = null;
	public static boolean isStop = false;
	/**
	 * Only getInstance(app) calls this. initConfiguration runs before checkpoint_sp is assigned.
	 */
	private AppConfiguration(FitopiaApplication app) {
		this.app = app;
		
		Assert.assertNotNull(this.app);

		initConfiguration(app);
		checkpoint_sp = app.getSharedPreferences("check_point", Context.MODE_PRIVATE);
	}
	/**
	 * Creates the database on the first call and returns that same object afterwards. For example,
	 * a database stored at version 3 skips the first upgrade block and runs only the oldVersion <
	 * 4 block.
	 */
	public static DbUtils getDbUtils() {
		Assert.assertNotNull("app can't be null", sharedApp.app);
		if (dbUtils == null) {
			dbUtils = DbUtils.create(sharedApp.app,
					"xUtils.db",
					UtilsVersion,
					new DbUtils.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbUtils dbUtils, int oldVersion,
								int newVersion) {
							try
							{
								// Steps are cumulative and keyed on the old version, so a version
								// 2 database runs both blocks in order. A failing statement is
								// only printed and the remaining steps still run.
								if(oldVersion < 3)
								{
									execUpgradeStep(dbUtils, "alter table com_welrirel_fitopia_bean_ActionTypeBean add icon varchar(50)");
									execUpgradeStep(dbUtils, "alter table com_welrirel_fitopia_bean_ActionTypeBean add sort INTEGER DEFAULT 0");
								}
								if(oldVersion < 4)
								{
									execUpgradeStep(dbUtils, "alter table com_welrirel_fitopia_bean_TrainDetailBean add sort INTEGER DEFAULT 0");
									execUpgradeStep(dbUtils, "alter table com_welrirel_fitopia_bean_PlanDetailBean add sort INTEGER DEFAULT 0");
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					});
			dbUtils.configDebug(false);
			dbUtils.configAllowTransaction(true);
		}
		return dbUtils;
	}
	/**
	 * Catches and prints any exception from one statement, so no failure reaches onUpgrade.
	 */
	private static void execUpgradeStep(DbUtils db, String sql) {
		try {
			db.execNonQuery(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The first call fixes which application is used; later calls ignore the argument and return
	 * the existing instance. The class lock ensures concurrent first calls build only one
	 * instance.
	 */
	public static AppConfiguration getInstance(FitopiaApplication app) {
		synchronized (AppConfiguration.class) {
			if (sharedApp == null) {
				sharedApp = new AppConfiguration(app);
			}
		}
		return sharedApp;
	}

	/**
	 * Use only after getInstance(app) has run; the assertion fails otherwise.
	 */
	public static AppConfiguration getInstance() {
		Assert.assertNotNull("sharedApp 不能为null", sharedApp);
		return sharedApp;
	}

	private void initConfiguration(FitopiaApplication app) {

        ResourceWrapper.setResources(app.getResources());

		initDeviceConf();

	}

	/**
	 * Dip sizes are pixels divided by density, truncated by the cast. For example, 1080 px at
	 * density 3.0 gives widthDip 360. cachePath is set before initVideoCachePath because that
	 * method builds on it.
	 */
	public void initDeviceConf() {
		DisplayMetrics dm = new DisplayMetrics();

		dm = app.getApplicationContext().getResources().getDisplayMetrics();

		DeviceConf.screenWidth = dm.widthPixels;
		DeviceConf.screenHeight = dm.heightPixels;
		DeviceConf.density = dm.density;
		DeviceConf.widthDip = (int) (DeviceConf.screenWidth / DeviceConf.density);
		DeviceConf.heightDip = (int) (DeviceConf.screenHeight / DeviceConf.density);
		DeviceConf.cachePath = initSdcardPath();
		DeviceConf.cacheVideoPath = initVideoCachePath();

		Log.v(TAG, "screenWidth = " + DeviceConf.screenWidth + " screenHeight = " + DeviceConf.screenHeight);
		Log.v(TAG, "widthDip = " + DeviceConf.widthDip + " heightDip = " + DeviceConf.heightDip);

	}

	/** sdcard路徑 **/
	private String initSdcardPath() {
		// Returns "" when external storage is not mounted and /mnt/sdcard2 does not exist.
		String ret = "";

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = StorageUtils.getCacheDirectory(app);
			if (!sdDir.exists())
				sdDir.mkdirs();

			ret = sdDir.getAbsolutePath();
		} else {
			File file = new File("/mnt/sdcard2");
			if (file.exists()) {
				// This fallback path ends with a slash, while the mounted branch's absolute path
				// does not.
				ret = "/mnt/sdcard2" + "/" + SYSTEMCACHE + "/";
				File dirs = new File(ret);
				if (!dirs.exists()) {

					dirs.mkdirs();
				}

			}
		}

		return ret;
	}

	private String initVideoCachePath() {
		File videoDir = new File(DeviceConf.cachePath, "videos");

		// mkdir creates only the last directory, so this succeeds only if cachePath already
		// exists.
		boolean ret = (videoDir.exists() == true ? true : videoDir.mkdir());

		if (ret == true) {
			return videoDir.getAbsolutePath();
		} else {
			return "";
		}

	}

	public static String getOSVer() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppVer() {
		return CurrentVersion.getAppVersion(sharedApp.app);
	}

	public static String getDevName() {
		return Build.MODEL;
	}

	/**
	 * Returns "IMSI,IMEI", with a placeholder for each missing value. For example, with no
	 * subscriber ID it returns "IMSI-null," followed by the device ID. The same values are also
	 * written to the info log.
	 */
	public static String getDevMID() {
		TelephonyManager tm = (TelephonyManager) sharedApp.app.getSystemService(Context.TELEPHONY_SERVICE);

		String imeistring = tm.getDeviceId();

		String imsistring = tm.getSubscriberId();

		if (imsistring == null) {
			imsistring = "IMSI-null";
		}
		if (imeistring == null) {
			imeistring = "IMEI-null";
		}

        String temp = "Product Model: " + android.os.Build.MODEL + ", android sdk: " + android.os.Build.VERSION.SDK + ", android version: " + Build.VERSION.RELEASE +
				", imsistring: " + imsistring + ", imeistring" + imeistring;

        Log.i(TAG, temp);

		return imsistring + "," + imeistring;
	}
	
	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) sharedApp.app.getSystemService(Context.TELEPHONY_SERVICE);

		String imeistring = tm.getDeviceId();

		if (imeistring == null) {
			imeistring = "IMEI-null";
		}

		return imeistring;
	}
	
	/**
	 * Builds one Gson lazily and shares it across callers.
	 */
	public static Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}
	
	public static String getChannel() {
		Context ctx = sharedApp.app;
		String channelName = null;

		try {
			//获取包管理器
			PackageManager pm = ctx.getPackageManager();
			if (pm != null) {
				//根据本应用的包名，得到应用的 meta-data
				ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (info != null && info.metaData != null) {
					// Concatenating "" turns a missing UMENG_CHANNEL key into the text "null". The
					// method returns null only when there is no meta-data or the package lookup
					// fails.
					channelName = info.metaData.get("UMENG_CHANNEL") + "";
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}
	
	/**
	 * Each position has its own counter, keyed by its decimal string. For example, calling
	 * checkPoint(7) twice leaves key "7" at 2. commit writes synchronously.
	 */
	public static void checkPoint(int position) {
		if (checkpoint_sp != null) {
			String pos = Integer.toString(position);
			int count = checkpoint_sp.getInt(pos, 0);
			count++;
			checkpoint_sp.edit().putInt(pos, count).commit();
		}
	}
	
	/**
	 * Logs every stored entry, then returns a fresh getAll() cast to Integer values; checkPoint
	 * stores its counts as ints. Calling this before getInstance(app) throws, because
	 * checkpoint_sp is still null.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Integer> getCheckPointData() {
		Map<String, ?> dataMap = checkpoint_sp.getAll();
		
		for (Map.Entry<String, ?> data : dataMap.entrySet()) {
			Log.d("map values", data.getKey() + ": " + data.getValue().toString());
		}
		
		return (Map<String, Integer>) checkpoint_sp.getAll();
	}
}
