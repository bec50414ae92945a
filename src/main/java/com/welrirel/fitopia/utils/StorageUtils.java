/*
 * Picks app-specific storage directories, each preferring external storage when it is mounted and
 * falling back to the internal directory otherwise.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存与视频的存储目录
 */
public class StorageUtils {

	/**
	 * 缓存目录：有外部存储时用外部存储的应用缓存目录，否则用内部缓存目录
	 */
	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even while storage is mounted, so this check covers
		// that case as well as the unmounted one.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}

	/**
	 * 下载视频的目录（外部存储的应用文件目录下的videos，没有外部存储时用内部文件目录），不存在时创建
	 */
	public static String getExternalVideoDir(Context context) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = context.getExternalFilesDir(null);
		}
		if (base == null) {
			base = context.getFilesDir();
		}
		// Videos go in a videos folder under whichever base was chosen; mkdirs also creates any
		// missing parents.
		File dir = new File(base, "videos");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
