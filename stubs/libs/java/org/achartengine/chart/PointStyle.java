// A stand-in for AChartEngine's PointStyle, written from the app's calls: the marks drawn at a series' points.
package org.achartengine.chart;

public enum PointStyle {
    /** A square of the renderer's point size. */
    SQUARE,
    /** A rectangle as wide as the renderer's widthForTimeline (a square when that is 0). */
    RECT
}
