/*
 * Builds resized image addresses by appending image-processing query parameters, and handles
 * bitmaps locally: drawing a watermark, saving JPEGs to the cache directory, and capturing the top
 * of an activity window. The public save methods share one private saveJpeg that writes at quality
 * 100 and reports success as a boolean.
 */
package com.welrirel.fitopia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片地址与图片文件处理
 */
public class ImageUtils {

	/**
	 * 图片服务（阿里云OSS图片处理）的缩放参数
	 */
	private static final String RESIZE = "?x-oss-process=image/resize,";

	/**
	 * 按宽度等比缩放的图片地址；url为空时原样返回
	 */
	public static String getPicScaleUrl(String url, int width) {
		// Gives the same result as getPicUrlW.
		return getPicUrlW(url, width);
	}

	/**
	 * 按宽度等比缩放的图片地址；url为空时原样返回
	 */
	public static String getPicUrlW(String url, int width) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// Parameters are appended straight onto url: a.jpg with width 200 becomes
		// a.jpg?x-oss-process=image/resize,w_200.
		return url + RESIZE + "w_" + width;
	}

	/**
	 * 缩放并裁剪为width×height的图片地址；url为空时原样返回
	 */
	public static String getPicUrl(String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// Width 300 and height 200 append resize,m_fill,w_300,h_200.
		return url + RESIZE + "m_fill,w_" + width + ",h_" + height;
	}

	/**
	 * 把水印图画到原图左上角，返回新图
	 */
	public static Bitmap getWaterBitmap(Bitmap src, Bitmap watermark) {
		// The result has the source's size; the watermark is drawn unscaled at the top-left, so
		// any part past the source's edges is cut off.
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(watermark, 0, 0, null);
		return result;
	}

	/**
	 * 把图片以JPEG存到缓存目录下的fileName，返回路径；失败时返回null
	 */
	public static String saveToCache(Context context, Bitmap bitmap, String fileName) {
		// An existing file of the same name is overwritten.
		File file = new File(StorageUtils.getCacheDirectory(context), fileName);
		if (saveJpeg(bitmap, file)) {
			return file.getAbsolutePath();
		}
		return null;
	}

	/**
	 * 把跑步地图截图存到缓存目录，返回文件；失败时返回null
	 */
	public static File getMapBitmap(Bitmap bitmap, Context context) {
		// Each call names a new map_ file by the current time in milliseconds; a null bitmap
		// returns null without writing.
		File file = new File(StorageUtils.getCacheDirectory(context), "map_" + System.currentTimeMillis() + ".jpg");
		if (bitmap != null && saveJpeg(bitmap, file)) {
			return file;
		}
		return null;
	}

	/**
	 * 截取当前页面从顶部到height（像素）的部分
	 */
	public static Bitmap activityScreenShot(Activity activity, int height) {
		View view = activity.getWindow().getDecorView();
		int width = view.getWidth();
		// Never taller than the window; the decor view draws in full but the canvas clips it to
		// the bitmap, keeping only the top rows. A zero width or height makes createBitmap throw,
		// so the view must be laid out and height positive.
		int shotHeight = Math.min(height, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, shotHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	private static boolean saveJpeg(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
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
}
