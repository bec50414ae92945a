/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.renderer.info;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Lines of text drawn once at a point, on the next render. */
public class ToolTip {

	private float x;
	private float y;
	private final List<String> texts = new ArrayList<String>();
	private final List<Paint> paints = new ArrayList<Paint>();

	public void setCurrentXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void addToolTip(String text, Paint paint) {
		texts.add(text);
		paints.add(paint);
	}

	/** Draws the lines one below the other from the current point, then forgets them. */
	public void render(Canvas canvas) {
		float lineY = y;
		for (int i = 0; i < texts.size(); i++) {
			Paint paint = paints.get(i);
			lineY += paint.getTextSize();
			canvas.drawText(texts.get(i), x, lineY, paint);
		}
		texts.clear();
		paints.clear();
	}
}
