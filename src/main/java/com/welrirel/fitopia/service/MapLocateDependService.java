/*
 * Keeps the service in the foreground while a run or walk is in progress. onStartCommand copies
 * the flag from each start intent into the volatile runFlag before the intent is queued.
 * onHandleIntent then enters or leaves the foreground and holds the worker thread, polling every
 * 100 ms while runFlag stays above 0. Because later intents queue behind that loop, a start with
 * RUN_STOP first ends the loop through runFlag. Its own queued intent then calls stopForeground.
 */
package com.welrirel.fitopia.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.RunAndWalkActivity;
import com.umeng.socialize.utils.Log;

/**
 * 锻炼进行时把服务置于前台状态, 直到运行标记不再大于0.
 */
public final class MapLocateDependService extends IntentService {

	private static final String TAG = "MapLocateDependService";

	public static final int RUN_STOP = -1;

	public static final int RUN_STARTED = 1;

	public static final int RUN_PAUSE = 2;

	public static final String RUN_FLAG = "runFlag";

	/**
	 * Positive values mean RUN_STARTED or RUN_PAUSE; RUN_STOP means the run has ended.
	 */
	volatile int runFlag = RUN_STOP;
	volatile boolean isForground = false;

	public MapLocateDependService() {
		super("MapLocateDependService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "onHandleIntent run flag is : " + runFlag);
		if (runFlag > 0) {
			toForground();
		} else {
			if (isForground) {
				isForground = false;
				stopForeground(true);
			}
		}
		while (runFlag > 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 转变为前台运行
	 */
	private void toForground() {
		isForground = true;
		// The notification opens RunAndWalkActivity when tapped.
		Notification notification = new Notification(R.drawable.icon,
				getText(R.string.runorwalk), System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, RunAndWalkActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this,
				getText(R.string.app_name), getText(R.string.runorwalknote),
				pendingIntent);
		startForeground(10, notification);
	}

	// 得到传递过来的锻炼标记
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 得到服务运行的标记
		runFlag = intent.getIntExtra(RUN_FLAG, RUN_STOP);
		Log.d(TAG, "run flag is: " + runFlag);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 停止服务
	 */
	@Override
	public void onDestroy() {
		// Setting RUN_STOP also ends a polling loop still running in onHandleIntent.
		runFlag = RUN_STOP;
		isForground = false;
		super.onDestroy();
		Log.d(TAG, "service being destoried");
	}
}
