/*
 * Starts the app's shared services once the process is created: injection setup, the base class's
 * caches and queues, the database handle, a resumed download queue and a few stored settings. The
 * order in onCreate matters because the download and database steps read the static configuration
 * that is assigned only after the base class has finished. Unfinished download records are read
 * into the shared static train list before the download service is restarted to work through them.
 */
package com.welrirel.fitopia;

import android.content.Intent;
import android.util.Log;

import com.android.pc.ioc.app.Ioc;
import com.welrirel.fitopia.common.AppConfiguration;
import com.welrirel.fitopia.common.SportsCurrentConf;
import com.welrirel.fitopia.service.DownloadService;
import com.welrirel.fitopia.sports.bean.TrainDownloadBean;
import com.welrirel.fitopia.sports.bean.VideoInfoBean;
import com.welrirel.fitopia.utils.FileTools;
import com.welrirel.fitopia.utils.SharedPreferencesTool;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

public class FitopiaApplication extends MyApplication {

	private static final String TAG = "FitopiaApplication";
	public static FitopiaApplication mApp;

	@Override
	public void onCreate() {
		// Injection is set up before the base class runs, so it is ready before any other startup
		// step.
		initIoc();
		super.onCreate();
		// Must be assigned before initDownloadList, because getDb reads appConf and would throw a
		// NullPointerException while it is null.
		appConf = AppConfiguration.getInstance(this);
		mApp = this;
		Log.i(TAG, "application create finished!");
		initDownloadList();
		initMob();
		initMusicChoice();
		CopyDatabase();
	}

	private void initMusicChoice() {
		SharedPreferencesTool setting = new SharedPreferencesTool(getApplicationContext());
		// The stored value is cast to Boolean; true is used when the "isMusicOn" key has never
		// been saved.
		SportsCurrentConf.isMusicOn = (Boolean) setting.getEdit("isMusicOn", true);

	}

	private void initMob() {
		// Turns off Umeng's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
	}

	public AppConfiguration getAppConf() {
		return appConf;
	}

	public static DbUtils getDb() {
		return appConf.getDbUtils();
	}

	// 初始化下载列表
	private void initDownloadList() {

		try {
			// Records with isFinish "3" are left out, so only entries that are not yet finished
			// are queued again.
			tList = getDb().findAll(Selector.from(TrainDownloadBean.class).where("isFinish", "!=", "3"));
			if (tList != null) {
				trainList.addAll(tList);
				// When the service is already connected it is stopped first, so the start below
				// begins again with the refreshed list.
				if (DownloadService.isConnect) {
					stopService(new Intent(this, DownloadService.class));
				}
			}
			// Runs even when the query returns null, so the service always starts. Any database
			// error is only printed, and startup goes on.
			startService(new Intent(this, DownloadService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void calculateFileSize() {
		new Thread() {
			@Override
			public void run() {
				File downloadPath = new File(mApp.getVideoCachePath());
				long sCacheSize = FileTools.getFolderSize(downloadPath);
				try {
					tList = getDb().findAll(Selector.from(TrainDownloadBean.class).where("isFinish", "=", "3"));
				} catch (DbException e1) {
					e1.printStackTrace();
				}
				if (sCacheSize < 1024 && tList != null && tList.size() > 0) {

					try {
						getDb().execNonQuery(
								"update com_welrirel_fitopia_bean_TrainDownloadBean"
										+ " set isFinish = \"1\",iProgress = \"0\",nextId=\"0\",progress=\"0\",failId=\"\"");
						getDb().deleteAll(VideoInfoBean.class);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				initDownloadList();
				super.run();
			}
		}.start();

	}

	private void initIoc() {
		Ioc.getIoc().init(this);
	}

	private void CopyDatabase() {
		// Gets the databases folder from the files folder by text replacement, so ".../files"
		// becomes ".../databases/".
		String DATABASE_DIR = getFilesDir().getPath().replace("files", "databases") + "/";
		File file = new File(DATABASE_DIR + "country.db3");
		// The asset is copied only on first run; an existing copy is never overwritten.
		if (!file.exists()) {
			// copy
			FileTools.retrieveApkFromAssets("country.db3", DATABASE_DIR, getApplicationContext());
		}
	}

	@Override
	public void setCookies(Map<String, String> mcookies) {

	}

	@Override
	public Map<String, String> getCookies() {
		return null;
	}

}
