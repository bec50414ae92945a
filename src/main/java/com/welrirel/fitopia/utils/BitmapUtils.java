/*
 * Static helpers on Android bitmaps: resizing, turning any Drawable into a Bitmap, cropping a
 * centered square, and a software blur. The blur copies the source into a mutable ARGB_8888
 * bitmap, reads its pixels into an int array, and runs the private boxBlur over rows then columns
 * twice, alternating between two arrays before writing the pixels back.
 */
package com.welrirel.fitopia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 位图处理：缩放、裁方图、模糊、Drawable转Bitmap
 */
public class BitmapUtils {

	/**
	 * 缩放到指定宽高；bitmap为null时返回null
	 */
	public static Bitmap scaledBitmap(Bitmap bitmap, int width, int height) {
		// Non-positive width or height also yields null, since createScaledBitmap rejects sizes
		// below 1.
		if (bitmap == null || width <= 0 || height <= 0) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Drawable转Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned as is, not copied, so recycling the result
		// recycles the drawable's bitmap too.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables such as plain colors report an intrinsic size of -1; clamping to 1 gives them
		// a 1×1 bitmap instead of an exception from createBitmap.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 从中间裁出正方形并缩放为size×size
	 *
	 * @param recycle 是否回收原图（原图不是结果图时）
	 */
	public static Bitmap getSquareBitmap(Bitmap bitmap, int size, boolean recycle) {
		if (bitmap == null || size <= 0) {
			// With a null bitmap or non-positive size the input is returned untouched and recycle
			// is ignored.
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		// Centers the square: for 400×300, side is 300 and the crop starts at x 50, y 0.
		Bitmap square = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
		Bitmap result = Bitmap.createScaledBitmap(square, size, size, true);
		// createBitmap and createScaledBitmap may hand back their input when nothing changes, so
		// the intermediate is recycled only when it is neither the original nor the result.
		if (square != bitmap && square != result) {
			square.recycle();
		}
		if (recycle && bitmap != result && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * 模糊（对每个颜色通道做两遍方框模糊），返回新图，原图不变
	 *
	 * @param radius 模糊半径，小于1时返回原图的副本
	 */
	public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
		// The copy leaves the caller's bitmap unchanged and gives a mutable ARGB_8888 target that
		// setPixels can write; it is returned even when radius is below 1.
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Each pass blurs rows from pix into tmp, then columns from tmp back into pix, so after
		// both passes the result is in pix; repeating the box pass gives a smoother falloff than
		// one pass.
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 一维方框模糊，horizontal为true时按行，否则按列
	 */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
		// Rows have length w and there are h of them; for columns the roles swap, and the index
		// math switches between line*w+k and k*w+line to match.
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// Near edges the window is cut to the array bounds and count shrinks with it: with
				// radius 2 at i 0 only positions 0 to 2 are summed and divided by 3.
				int from = Math.max(0, i - radius);
				int to = Math.min(len - 1, i + radius);
				for (int k = from; k <= to; k++) {
					int p = horizontal ? src[line * w + k] : src[k * w + line];
					// Alpha uses an unsigned shift so the sign bit of the packed int does not leak
					// in; each channel average stays within 0 to 255, so the four repack without
					// overlap.
					a += (p >>> 24) & 0xff;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				int index = horizontal ? line * w + i : i * w + line;
				dst[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
	}
}
