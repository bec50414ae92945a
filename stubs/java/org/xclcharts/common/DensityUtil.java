/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {

	/** dp to px for the screen density of context, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
