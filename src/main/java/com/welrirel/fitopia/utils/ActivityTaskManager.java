/*
 * Keeps a process-wide registry of open activities keyed by a caller-chosen name so they can be
 * finished one by one, all together, or all but one. A lazily created singleton owns a single
 * HashMap; putActivity adds entries, and the remove and close methods finish each activity they
 * drop, so no entry is left pointing at an activity this class has finished. AppExit closes
 * everything and, when not exiting to the background, also kills the process.
 */
package com.welrirel.fitopia.utils;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理打开的Activity（按名字登记），用于统一关闭
 */
public class ActivityTaskManager {

	private static ActivityTaskManager instance;

	private final HashMap<String, Activity> activityMap = new HashMap<String, Activity>();

	/**
	 * Synchronized so two threads calling it at once cannot both see null and create separate
	 * instances; the map itself has no locking.
	 */
	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	private ActivityTaskManager() {
	}

	/**
	 * 登记Activity，同名的旧记录被替换
	 */
	public void putActivity(String name, Activity activity) {
		// HashMap.put overwrites: registering a second activity under an existing name drops the
		// old reference without finishing it, so that activity is no longer reachable by any close
		// method here.
		activityMap.put(name, activity);
	}

	/**
	 * 移除并关闭该名字的Activity
	 */
	public void removeActivity(String name) {
		Activity activity = activityMap.remove(name);
		// The entry is removed even when the activity is null or already finishing; finish is
		// skipped in those cases so an activity is not finished twice.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭所有登记的Activity
	 */
	public void closeAllActivity() {
		for (Activity activity : activityMap.values()) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop rather than removed inside it, because changing a HashMap while
		// iterating its values view throws ConcurrentModificationException.
		activityMap.clear();
	}

	/**
	 * 关闭除name以外的所有登记的Activity
	 */
	public void closeAllActivityExceptOne(String name) {
		// An explicit iterator lets entries be dropped with it.remove during the walk; removing
		// through the map itself would throw ConcurrentModificationException.
		Iterator<Map.Entry<String, Activity>> it = activityMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Activity> entry = it.next();
			// Every key is compared with the kept name; a name that is not registered leaves
			// nothing to keep, so every entry is closed.
			if (!entry.getKey().equals(name)) {
				Activity activity = entry.getValue();
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
				it.remove();
			}
		}
	}

	/**
	 * 退出应用：关闭所有登记的Activity
	 *
	 * @param isBackground 为false时（用户按返回键退出）同时结束进程
	 */
	public void AppExit(Context context, boolean isBackground) {
		closeAllActivity();
		if (!isBackground) {
			// killProcess ends this process at once, so nothing after this call runs; with
			// isBackground true the process stays alive with no registered activities.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
