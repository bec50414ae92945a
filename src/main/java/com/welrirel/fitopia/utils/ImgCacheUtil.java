/*
 * Disk cache of downloaded images keyed by address: getCacheFile maps an address to a file in an
 * images subfolder of the app cache directory, saveCacheToDisk writes a bitmap there and
 * getCacheFromDisk decodes it back. The same address always maps to the same file, so saving again
 * overwrites the earlier image.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 网络图片的磁盘缓存，文件放在缓存目录下的images中，文件名为图片地址的MD5
 */
public class ImgCacheUtil {

	private static final String IMAGE_DIR = "images";

	/**
	 * 从磁盘缓存中取图片，没有时返回null
	 */
	public static Bitmap getCacheFromDisk(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return null;
		}
		File file = getCacheFile(context, url);
		// A missing file means not cached; a file that cannot be decoded also yields null from
		// decodeFile.
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 把图片存入磁盘缓存
	 */
	public static void saveCacheToDisk(Context context, String url, Bitmap bitmap) {
		if (context == null || TextUtils.isEmpty(url) || bitmap == null) {
			return;
		}
		File file = getCacheFile(context, url);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value is ignored and the pixels come back unchanged.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static File getCacheFile(Context context, String url) {
		File dir = new File(StorageUtils.getCacheDirectory(context), IMAGE_DIR);
		// Runs on every read and write, so the folder is recreated if it was deleted in the
		// meantime.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is Utility.Md5 of the full address, so addresses that differ only in their
		// query parameters get different files.
		return new File(dir, Utility.Md5(url));
	}
}
