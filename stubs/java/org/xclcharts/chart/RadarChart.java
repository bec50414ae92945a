/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.chart;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.DataAxis;

/**
 * Radar chart: one spoke per category, starting at the top and going clockwise, rings every axis
 * step up to the axis maximum, and each series drawn as the polygon of its values on the spokes.
 */
public class RadarChart extends XChart {

	/** Alpha of a filled series area. */
	private static final int FILL_ALPHA = 100;

	private List<String> categories = new ArrayList<String>();
	private List<RadarData> dataSource = new ArrayList<RadarData>();
	private XEnum.RadarChartType chartType = XEnum.RadarChartType.RADAR;
	private final DataAxis dataAxis = new DataAxis();
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IFormatterDoubleCallBack dotLabelFormatter;
	/** Where the points of the last render were drawn. */
	private final List<PointPosition> positions = new ArrayList<PointPosition>();

	public RadarChart() {
		linePaint.setStyle(Paint.Style.STROKE);
	}

	/** The web shape; RADAR (polygon rings) is the only one. */
	public void setChartType(XEnum.RadarChartType type) {
		chartType = type;
	}

	/** The category names, one spoke each. */
	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setDataSource(List<RadarData> dataSource) {
		this.dataSource = dataSource;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	/** Paint of the category labels. */
	public Paint getLabelPaint() {
		return labelPaint;
	}

	/** Paint of the rings and spokes. */
	public Paint getLinePaint() {
		return linePaint;
	}

	/** Formats the label drawn beside each data point; without one no point labels are drawn. */
	public void setDotLabelFormatter(IFormatterDoubleCallBack formatter) {
		dotLabelFormatter = formatter;
	}

	/** The data point drawn under (x, y) in the last render, or null. */
	public PointPosition getPositionRecord(float x, float y) {
		for (PointPosition record : positions) {
			PointF p = record.getPosition();
			float dx = x - p.x;
			float dy = y - p.y;
			if (dx * dx + dy * dy <= record.getRadius() * record.getRadius()) {
				return record;
			}
		}
		return null;
	}

	@Override
	protected void renderPlot(Canvas canvas) {
		positions.clear();
		int count = categories.size();
		if (count == 0) {
			return;
		}
		float left = paddingLeft;
		float top = paddingTop;
		float right = width - paddingRight;
		float bottom = height - paddingBottom;
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;

		// The labels sit beside the spokes' ends, so the web leaves room for the widest one.
		float textSize = labelPaint.getTextSize();
		float gap = textSize / 2;
		float labelWidth = 0;
		for (String label : categories) {
			labelWidth = Math.max(labelWidth, labelPaint.measureText(label));
		}
		float radius = Math.min((right - left) / 2 - labelWidth - gap, (bottom - top) / 2);
		if (radius <= 0) {
			return;
		}

		double max = dataAxis.getAxisMax();
		double step = dataAxis.getAxisSteps();

		// Rings, one every step, and their value labels along the first spoke.
		Paint tickPaint = dataAxis.getTickLabelPaint();
		tickPaint.setTextSize(textSize);
		for (int i = 1; i * step <= max; i++) {
			float r = (float) (radius * i * step / max);
			canvas.drawPath(polygon(cx, cy, r, count), linePaint);
			if (dataAxis.isShowAxisLabels()) {
				canvas.drawText(dataAxis.getFormatterLabel(i * step), cx + dataAxis.getTickLabelMargin(), cy - r, tickPaint);
			}
		}

		// Spokes and category labels.
		for (int i = 0; i < count; i++) {
			double angle = angle(i, count);
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			canvas.drawLine(cx, cy, cx + radius * cos, cy + radius * sin, linePaint);

			float lx = cx + (radius + gap) * cos;
			float ly = cy + (radius + gap) * sin;
			if (Math.abs(cos) < 0.01f) {
				labelPaint.setTextAlign(Paint.Align.CENTER);
			} else if (cos > 0) {
				labelPaint.setTextAlign(Paint.Align.LEFT);
			} else {
				labelPaint.setTextAlign(Paint.Align.RIGHT);
			}
			if (sin > 0.01f) {
				ly += textSize; // below the spoke's end
			} else if (sin >= -0.01f) {
				ly += textSize / 3; // level with it
			}
			canvas.drawText(categories.get(i), lx, ly, labelPaint);
		}

		// Series: polygon of the values, a dot on each and its label.
		float dotRadius = textSize / 4;
		for (int d = 0; d < dataSource.size(); d++) {
			RadarData data = dataSource.get(d);
			List<Double> values = data.getLinePoint();
			Path path = new Path();
			List<PointF> points = new ArrayList<PointF>();
			for (int i = 0; i < count && i < values.size(); i++) {
				double angle = angle(i, count);
				float r = (float) (radius * values.get(i) / max);
				PointF p = new PointF(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle));
				points.add(p);
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			path.close();

			areaPaint.setColor(data.getColor());
			if (data.getAreaStyle() == XEnum.DataAreaStyle.FILL) {
				areaPaint.setStyle(Paint.Style.FILL);
				areaPaint.setAlpha(FILL_ALPHA);
				canvas.drawPath(path, areaPaint);
				areaPaint.setAlpha(255);
			}
			areaPaint.setStyle(Paint.Style.STROKE);
			areaPaint.setStrokeWidth(2);
			canvas.drawPath(path, areaPaint);

			areaPaint.setStyle(Paint.Style.FILL);
			Paint dotLabelPaint = data.getPlotLine().getDotLabelPaint();
			for (int i = 0; i < points.size(); i++) {
				PointF p = points.get(i);
				canvas.drawCircle(p.x, p.y, dotRadius, areaPaint);
				positions.add(new PointPosition(d, i, p, dotRadius));
				if (dotLabelFormatter != null) {
					canvas.drawText(dotLabelFormatter.doubleFormatter(values.get(i)), p.x + dotRadius, p.y - dotRadius, dotLabelPaint);
				}
			}
		}
	}

	/** Angle of spoke i in radians: the first points up, the others follow clockwise. */
	private static double angle(int i, int count) {
		return -Math.PI / 2 + 2 * Math.PI * i / count;
	}

	/** Closed polygon through the spokes at distance r from the centre. */
	private static Path polygon(float cx, float cy, float r, int count) {
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			double angle = angle(i, count);
			float x = cx + r * (float) Math.cos(angle);
			float y = cy + r * (float) Math.sin(angle);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
		return path;
	}
}
