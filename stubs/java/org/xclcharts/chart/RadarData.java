/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.chart;

import java.util.List;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.line.PlotLine;

/** One series of a radar: one value per category, its colour and area style. */
public class RadarData {

	private List<Double> dataSet;
	private final int color;
	private final XEnum.DataAreaStyle areaStyle;
	private final PlotLine plotLine = new PlotLine();

	/** key names the series for a legend, which this stand-in does not draw. */
	public RadarData(String key, List<Double> dataSet, int color, XEnum.DataAreaStyle areaStyle) {
		this.dataSet = dataSet;
		this.color = color;
		this.areaStyle = areaStyle;
		plotLine.getDotLabelPaint().setColor(color);
	}

	public void setDataSet(List<Double> dataSet) {
		this.dataSet = dataSet;
	}

	/** The values, one per category. */
	public List<Double> getLinePoint() {
		return dataSet;
	}

	public int getColor() {
		return color;
	}

	public XEnum.DataAreaStyle getAreaStyle() {
		return areaStyle;
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}
}
