/*
 * Stand-in for the XCL-Charts library, which no registry serves: only the members that
 * widget/RadarView calls. A plain renderer that draws the radar from the data given with Canvas:
 * the web of rings and spokes, the category labels, and each series as a polygon of its values.
 */
package org.xclcharts.common;

/** Formats the label of a data point from its value. */
public interface IFormatterDoubleCallBack {
	String doubleFormatter(Double value);
}
