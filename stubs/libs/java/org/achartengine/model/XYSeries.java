// A stand-in for AChartEngine's XYSeries, written from the app's calls: a titled list of (x, y) points read in x order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class XYSeries {
    private final List<double[]> points = new ArrayList<>();
    private String title;
    private boolean sorted = true;

    public XYSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[] {x, y});
        sorted = false;
    }

    public synchronized void clear() {
        points.clear();
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return point(index)[0];
    }

    public synchronized double getY(int index) {
        return point(index)[1];
    }

    /** Points with the same x keep the order they were added in (the sort is stable). */
    private double[] point(int index) {
        if (!sorted) {
            points.sort(Comparator.comparingDouble(p -> p[0]));
            sorted = true;
        }
        return points.get(index);
    }
}
