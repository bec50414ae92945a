/*
 * Static file helpers: existence and deletion checks, recursive folder deletion and size summing,
 * human-readable size formatting, and JPEG saving. savePicture reads a bitmap from ImgCacheUtil's
 * disk cache and hands it to saveJpeg under the public Pictures folder, and retrieveApkFromAssets
 * copies an asset stream into a directory. IOExceptions are logged and reported as null or false
 * rather than thrown.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * 文件操作
 */
public class FileTools {

	/**
	 * 文件是否存在
	 */
	public static boolean exitsFile(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		// Only regular files are deleted; a directory path or a missing file returns false.
		return file.isFile() && file.delete();
	}

	/**
	 * 删除文件夹下的所有文件和子文件夹
	 *
	 * @param deleteThisPath 是否连path本身一起删除
	 */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error or when the folder cannot be read, and the
			// children are then skipped.
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					// Children are always removed whatever deleteThisPath says, and each recursive
					// call deletes its own folder after emptying it, since File.delete cannot
					// remove a non-empty directory.
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		// With deleteThisPath false the folder survives empty; a plain file passed with false is
		// left alone.
		if (deleteThisPath && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 文件夹（或文件）的大小，单位字节
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		// Null or missing input counts as 0 bytes; a plain file returns its length without
		// recursing.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * 字节数转成 B、KB、MB、GB，保留两位小数
	 */
	public static String getFormatSize(double size) {
		// Each unit is 1024 of the one below: 500 gives 500B, 1536 gives 1.50KB, and 5242880 gives
		// 5.00MB; below 1 KB any fraction is dropped by the long cast.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return (long) size + "B";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}

	/**
	 * 把已缓存的网络图片另存到相册目录（Pictures/fitopia），返回保存的路径；没有缓存或保存失败时返回null
	 */
	public static String savePicture(Context context, String url) {
		// Only images ImgCacheUtil has already stored can be saved; nothing is downloaded here,
		// and the cached copy is re-encoded as JPEG at quality 100.
		Bitmap bitmap = ImgCacheUtil.getCacheFromDisk(context, url);
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"fitopia");
		// Creates the fitopia folder on first use; if it neither exists nor can be made, null is
		// returned.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return saveJpeg(bitmap, new File(dir, System.currentTimeMillis() + ".jpg"), 100);
	}

	/**
	 * 把图片以JPEG写入file，返回保存的路径；失败时返回null
	 */
	public static String saveJpeg(Bitmap bitmap, File file, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The path is returned whenever writing throws no IOException.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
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

	/**
	 * 把assets中的文件复制到path目录下，目录不存在时创建
	 *
	 * @return 是否复制成功
	 */
	public static boolean retrieveApkFromAssets(String fileName, String path, Context context) {
		// The copy keeps the asset's name inside path; if the asset cannot be opened, open throws
		// and false is returned.
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(fileName);
			fos = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
