/*
 * Keeps at most one toast on screen: every show goes through showCommonToast, which cancels the
 * toast held in the shared static field before making the next. initToast, showToast and
 * replacebleToast all show short toasts in the same way.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast管理：同一时间只显示一个Toast，新的替换旧的
 */
public class ToastMaster {

	private static Toast sToast;

	/**
	 * 显示短Toast，替换正在显示的Toast
	 */
	public static void initToast(Context context, String text) {
		showCommonToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text) {
		showCommonToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void replacebleToast(Context context, String text) {
		showCommonToast(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	 */
	public static void showCommonToast(Context context, String text, int duration) {
		destoryToast();
		// The application context keeps the static field from holding on to an Activity.
		sToast = Toast.makeText(context.getApplicationContext(), text, duration);
		sToast.show();
	}

	/**
	 * 取消正在显示的Toast
	 */
	public static void destoryToast() {
		if (sToast != null) {
			sToast.cancel();
			// Clearing the field makes a second call do nothing.
			sToast = null;
		}
	}
}
