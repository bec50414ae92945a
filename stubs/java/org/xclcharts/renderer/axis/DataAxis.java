/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.renderer.axis;

import android.graphics.Paint;

import org.xclcharts.common.IFormatterTextCallBack;

/** The value axis of a radar: from 0 to its maximum, one ring every step. */
public class DataAxis {

	private double axisMax = 100;
	private double axisSteps = 10;
	private int tickLabelMargin;
	private boolean labelsVisible = true;
	private IFormatterTextCallBack labelFormatter;
	private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setAxisMax(double max) {
		axisMax = max;
	}

	public double getAxisMax() {
		return axisMax;
	}

	/** The value between two rings. */
	public void setAxisSteps(double steps) {
		axisSteps = steps;
	}

	public double getAxisSteps() {
		return axisSteps;
	}

	/** Distance in px between a ring and its value label. */
	public void setTickLabelMargin(int margin) {
		tickLabelMargin = margin;
	}

	public int getTickLabelMargin() {
		return tickLabelMargin;
	}

	public void hideAxisLabels() {
		labelsVisible = false;
	}

	public boolean isShowAxisLabels() {
		return labelsVisible;
	}

	public void setLabelFormatter(IFormatterTextCallBack formatter) {
		labelFormatter = formatter;
	}

	/** The label of a ring value, through the formatter when one is set. */
	public String getFormatterLabel(double value) {
		String text = Double.toString(value);
		return labelFormatter == null ? text : labelFormatter.textFormatter(text);
	}

	public Paint getTickLabelPaint() {
		return tickLabelPaint;
	}
}
