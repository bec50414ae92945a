/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.renderer.line;

import android.graphics.Paint;

/** Paints of a series line: the paint its dot labels are drawn with. */
public class PlotLine {

	private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Paint getDotLabelPaint() {
		return dotLabelPaint;
	}
}
