/*
 * Asks NotificationManagerCompat whether the user currently allows notifications from this app.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 系统设置相关
 */
public class SystemUtils {

	/**
	 * 本应用的通知是否开启
	 */
	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
