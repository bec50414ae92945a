/*
 * Reads the installed app's own PackageInfo through PackageManager and exposes its version name
 * and code, with empty and zero fallbacks when the lookup fails.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前安装的版本
 */
public class CurrentVersion {

	/**
	 * versionName，取不到时返回""
	 */
	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A found package with no versionName also gives an empty string.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * versionCode，取不到时返回0
	 */
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for no extra sections; NameNotFoundException becomes null, which both
			// getters turn into their fallback.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
