// A stand-in for AChartEngine's BarChart, written from the app's calls: holds the bar layout choice.
package org.achartengine.chart;

public final class BarChart {
    private BarChart() {
    }

    /** DEFAULT puts the series' bars side by side, STACKED piles each series on the ones before it. */
    public enum Type {
        DEFAULT, STACKED
    }
}
