// A stand-in for AChartEngine's DefaultRenderer (with this app's label formatter), written from the app's calls: text, legend and margin settings of a chart.
package org.achartengine.renderer;

import android.graphics.Color;

public class DefaultRenderer {

    /** Turns an axis or chart value into its label; axis is true for axis labels, false for values drawn on the chart. */
    public interface ILabelFormatter {
        String formatLabel(double value, boolean axis);
    }

    private int labelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private int legendHeight;
    private float legendTextSize = 12;
    private boolean showLabels = true;
    private boolean showLegend = true;
    private boolean antialiasing = true;
    private int marginsColor = Color.TRANSPARENT;
    private ILabelFormatter labelFormatter;

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public int getLegendHeight() {
        return legendHeight;
    }

    public void setLegendHeight(int height) {
        this.legendHeight = height;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean show) {
        this.showLabels = show;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean show) {
        this.showLegend = show;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    /** Colour painted around the plot area; transparent leaves the margins unpainted. */
    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public ILabelFormatter getLabelFormatter() {
        return labelFormatter;
    }

    public void setLabelFormatter(ILabelFormatter formatter) {
        this.labelFormatter = formatter;
    }
}
