/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.renderer;

public class XEnum {

	/** Shape of the radar web: RADAR draws the rings as polygons. */
	public enum RadarChartType {
		RADAR
	}

	/** How a series area is drawn: FILL fills the polygon translucently and outlines it. */
	public enum DataAreaStyle {
		FILL
	}
}
