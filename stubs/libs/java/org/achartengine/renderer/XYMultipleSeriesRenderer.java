// A stand-in for AChartEngine's XYMultipleSeriesRenderer (with this app's timeline, time and ml axis additions), written from the app's calls: axes, ranges, labels and the per-series renderers of a chart.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    /** Pixel width of a RECT point; 0 draws RECT points as squares. */
    public int widthForTimeline;

    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private final TreeMap<Double, String> xTextLabels = new TreeMap<>();
    private final TreeMap<Double, String> yTextLabels = new TreeMap<>();
    private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
    private int[] margins = {20, 30, 10, 20};
    private double barSpacing;
    private int xLabels = 5;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private double[] panLimits;
    private boolean panX = true, panY = true, zoomX = true, zoomY = true;
    private float pointSize = 3;
    private boolean showAxes = true;
    private boolean yAxisTime;
    private boolean yAxisMl;
    private boolean showCustomTextGrid;

    /** Series renderers pair with the dataset's series by position. */
    public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public synchronized int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    /** A text label at x; when any is set they replace the numeric x labels. */
    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public synchronized void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public synchronized void clearXTextLabels() {
        xTextLabels.clear();
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<>(xTextLabels);
    }

    public synchronized Map<Double, String> getYTextLabels() {
        return new TreeMap<>(yTextLabels);
    }

    /** One x scale and one y scale. */
    public int getScalesCount() {
        return 1;
    }

    /** Clears the axis ranges so they follow the data until set again. */
    public void initAxesRange(int scales) {
        xMin = xMax = yMin = yMax = Double.NaN;
    }

    /** NaN while the range follows the data. */
    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    /** Top, left, bottom, right, in pixels. */
    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** Gap between bar groups, as a fraction of the bar group width. */
    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    /** About how many numeric x labels to draw. */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    /** xMin, xMax, yMin, yMax a pan or zoom stays within; an axis whose min is not below its max is free. */
    public double[] getPanLimits() {
        return panLimits;
    }

    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public boolean isPanXEnabled() {
        return panX;
    }

    public boolean isPanYEnabled() {
        return panY;
    }

    public void setZoomEnabled(boolean enabled) {
        setZoomEnabled(enabled, enabled);
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }

    public boolean isZoomXEnabled() {
        return zoomX;
    }

    public boolean isZoomYEnabled() {
        return zoomY;
    }

    /** Half the height of a point mark, in pixels. */
    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowAxes(boolean show) {
        this.showAxes = show;
    }

    /** Y values are minutes: the y labels fall on whole minutes, hours or days. */
    public boolean isYAxisTime() {
        return yAxisTime;
    }

    public void setYAxisTime(boolean time) {
        this.yAxisTime = time;
    }

    /** Y values are ounces shown as millilitres: the y labels fall on round millilitre values. */
    public boolean isYAxisMl() {
        return yAxisMl;
    }

    public void setYAxisMl(boolean ml) {
        this.yAxisMl = ml;
    }

    /** Grid lines at the x and y text labels. */
    public boolean isShowCustomTextGrid() {
        return showCustomTextGrid;
    }

    public void setShowCustomTextGrid(boolean show) {
        this.showCustomTextGrid = show;
    }
}
