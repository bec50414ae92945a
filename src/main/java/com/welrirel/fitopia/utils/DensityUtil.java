/*
 * Converts density-independent pixels to screen pixels by delegating to Utility.dip2px.
 */
package com.welrirel.fitopia.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		return Utility.dip2px(context, dpValue);
	}
}
