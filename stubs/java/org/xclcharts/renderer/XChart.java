/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import org.xclcharts.renderer.info.ToolTip;

/** Base of a chart: its range in the view, padding inside it, focus point and tooltip. */
public abstract class XChart {

	protected float width;
	protected float height;
	protected float paddingLeft;
	protected float paddingTop;
	protected float paddingRight;
	protected float paddingBottom;

	private PointF focusPoint;
	private float focusRadius;
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ToolTip toolTip = new ToolTip();

	public XChart() {
		focusPaint.setColor(Color.BLACK);
	}

	/** Size of the area the chart is drawn in, from the view's top left corner. */
	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** Space kept free inside the range, for titles and labels. */
	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	/** Marks point with a circle of radius on the next renders. */
	public void showFocusPointF(PointF point, float radius) {
		focusPoint = point;
		focusRadius = radius;
	}

	public Paint getFocusPaint() {
		return focusPaint;
	}

	public ToolTip getToolTip() {
		return toolTip;
	}

	/** Draws the chart, then the focus circle and the tooltip over it. */
	public void render(Canvas canvas) {
		renderPlot(canvas);
		if (focusPoint != null) {
			canvas.drawCircle(focusPoint.x, focusPoint.y, focusRadius, focusPaint);
		}
		toolTip.render(canvas);
	}

	protected abstract void renderPlot(Canvas canvas);
}
