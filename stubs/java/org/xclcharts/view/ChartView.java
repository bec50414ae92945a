/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.view;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.renderer.XChart;

/** A view that draws its charts: onDraw hands the canvas to render. */
public abstract class ChartView extends View {

	public ChartView(Context context) {
		super(context);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	/** Draws the charts of this view. */
	public abstract void render(Canvas canvas);

	/** The charts this view shows. */
	public abstract List<XChart> bindChart();
}
