// A stand-in for AChartEngine's chart view, written from the app's calls: draws the dataset as lines, bars or points with the renderer's ranges, labels, margins and legend, and pans/zooms where the renderer allows.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * onDraw sets the plot rectangle from the renderer's margins, less room for the x labels and the
 * legend, and draws nothing when that leaves no area. Otherwise it computes the range, paints the
 * margin colour outside the plot, and then draws the grid and axes, the series clipped to the
 * plot, the labels and the legend, in that order. The range array is shared state: computeRange
 * refills it on each draw from the renderer's set limits or from the data, and px and py map
 * values through it. Touches pan or pinch-zoom only where the renderer allows. Both are held
 * within the pan limits and write the new range back to the renderer, so the next computeRange
 * keeps it.
 */
public class GraphicalView extends View {
    enum Kind { LINE, BAR, SCATTER }

    private static final double ML_PER_OZ = 29.5735296875;
    private static final double[] MINUTE_STEPS = {1, 2, 5, 10, 15, 30, 60, 120, 180, 240, 360, 720, 1440};

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Kind kind;
    private final boolean stacked;
    private final Paint paint = new Paint();
    private final Paint textPaint = new Paint();
    private final RectF plot = new RectF();
    /** The ranges last drawn: xMin, xMax, yMin, yMax. */
    private final double[] range = {0, 1, 0, 1};
    private final ScaleGestureDetector scaler;
    private float lastX = Float.NaN, lastY;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Kind kind, boolean stacked) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.kind = kind;
        this.stacked = stacked;
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        paint.setAntiAlias(r.isAntialiasing());
        textPaint.setAntiAlias(r.isAntialiasing());
        int[] m = r.getMargins();
        float text = r.getLabelsTextSize();
        float legend = r.isShowLegend() ? Math.max(r.getLegendHeight(), r.getLegendTextSize() * 2) : 0;
        float xLabelRoom = r.isShowLabels() ? text * 1.6f : 0;
        plot.set(m[1], m[0], getWidth() - m[3], getHeight() - m[2] - xLabelRoom - legend);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        computeRange();
        if (r.getMarginsColor() != Color.TRANSPARENT) {
            canvas.save();
            canvas.clipOutRect(plot);
            canvas.drawColor(r.getMarginsColor());
            canvas.restore();
        }
        drawGridAndAxes(canvas);
        canvas.save();
        canvas.clipRect(plot);
        drawSeries(canvas);
        canvas.restore();
        if (r.isShowLabels()) {
            drawLabels(canvas, text);
        }
        if (legend > 0) {
            drawLegend(canvas, getHeight() - legend, legend);
        }
    }

    /** A range set on the renderer is kept; an unset one follows the data (bars also take in 0 and some room for their values). */
    private void computeRange() {
        double[] d = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        Map<Double, Double> tops = new HashMap<>();
        for (XYSeries s : dataset.getSeries()) {
            for (int i = 0; i < s.getItemCount(); i++) {
                double x = s.getX(i), y = stacked ? tops.merge(s.getX(i), s.getY(i), Double::sum) : s.getY(i);
                d[0] = Math.min(d[0], x);
                d[1] = Math.max(d[1], x);
                d[2] = Math.min(d[2], y);
                d[3] = Math.max(d[3], y);
            }
        }
        if (d[0] > d[1]) {
            d = new double[] {0, 1, 0, 1};
        }
        if (kind == Kind.BAR) {
            d[0] -= 0.5;
            d[1] += 0.5;
            d[2] = Math.min(d[2], 0);
            d[3] += (d[3] - d[2]) * 0.1;
        }
        double[] set = {renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(), renderer.getYAxisMax()};
        for (int i = 0; i < 4; i++) {
            range[i] = Double.isNaN(set[i]) ? d[i] : set[i];
        }
        if (range[1] <= range[0]) {
            range[1] = range[0] + 1;
        }
        if (range[3] <= range[2]) {
            range[3] = range[2] + 1;
        }
    }

    private float px(double x) {
        return (float) (plot.left + (x - range[0]) / (range[1] - range[0]) * plot.width());
    }

    private float py(double y) {
        return (float) (plot.bottom - (y - range[2]) / (range[3] - range[2]) * plot.height());
    }

    private boolean inX(double x) {
        return x >= range[0] && x <= range[1];
    }

    private boolean inY(double y) {
        return y >= range[2] && y <= range[3];
    }

    private void drawGridAndAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        if (renderer.isShowCustomTextGrid()) {
            paint.setColor((renderer.getLabelsColor() & 0x00FFFFFF) | 0x40000000);
            for (double x : renderer.getXTextLabels().keySet()) {
                if (inX(x)) canvas.drawLine(px(x), plot.top, px(x), plot.bottom, paint);
            }
            for (double y : renderer.getYTextLabels().keySet()) {
                if (inY(y)) canvas.drawLine(plot.left, py(y), plot.right, py(y), paint);
            }
        }
        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getLabelsColor());
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
    }

    private void drawSeries(Canvas canvas) {
        XYSeries[] all = dataset.getSeries();
        int n = Math.min(all.length, renderer.getSeriesRendererCount());
        float group = (float) (plot.width() / (range[1] - range[0]) / (1 + renderer.getBarSpacing()));
        Map<Double, Double> base = new HashMap<>();
        textPaint.setTextSize(renderer.getLabelsTextSize());
        textPaint.setColor(renderer.getLabelsColor());
        for (int k = 0; k < n; k++) {
            XYSeries s = all[k];
            XYSeriesRenderer sr = renderer.getSeriesRendererAt(k);
            int count = s.getItemCount();
            paint.setColor(sr.getColor());
            if (kind == Kind.BAR) {
                paint.setStyle(Paint.Style.FILL);
                float w = stacked ? group : group / n;
                for (int i = 0; i < count; i++) {
                    double x = s.getX(i), y = s.getY(i);
                    // Each stacked bar starts where the earlier series ended at the same x, so
                    // stacked values add up here. AChartEngine draws each stacked series from the
                    // axis instead, with later series overlapping earlier ones.
                    double from = stacked ? base.getOrDefault(x, 0d) : 0;
                    if (stacked) base.put(x, from + y);
                    float left = px(x) - group / 2 + (stacked ? 0 : k * w);
                    canvas.drawRect(left, py(Math.max(from, from + y)), left + w, py(Math.min(from, from + y)), paint);
                    if (sr.isDisplayChartValues()) drawValue(canvas, sr, y, left + w / 2, py(from + y));
                }
                continue;
            }
            if (kind == Kind.LINE && count > 1) {
                Path path = new Path();
                path.moveTo(px(s.getX(0)), py(s.getY(0)));
                for (int i = 1; i < count; i++) path.lineTo(px(s.getX(i)), py(s.getY(i)));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(sr.getLineWidth());
                canvas.drawPath(path, paint);
            }
            PointStyle style = sr.getPointStyle() != null ? sr.getPointStyle() : kind == Kind.SCATTER ? PointStyle.SQUARE : null;
            if (style != null) {
                float half = renderer.getPointSize();
                float halfWidth = style == PointStyle.RECT && renderer.widthForTimeline > 0 ? renderer.widthForTimeline / 2f : half;
                paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                for (int i = 0; i < count; i++) {
                    float cx = px(s.getX(i)), cy = py(s.getY(i));
                    // Every point style is drawn as a rectangle here. AChartEngine gives circles,
                    // triangles, diamonds and crosses their own shapes.
                    canvas.drawRect(cx - halfWidth, cy - half, cx + halfWidth, cy + half, paint);
                }
            }
            if (sr.isDisplayChartValues()) {
                for (int i = 0; i < count; i++) drawValue(canvas, sr, s.getY(i), px(s.getX(i)), py(s.getY(i)));
            }
        }
    }

    private void drawValue(Canvas canvas, XYSeriesRenderer sr, double value, float x, float y) {
        textPaint.setTextAlign(sr.getChartValuesTextAlign());
        canvas.drawText(format(value, false), x, y - 4, textPaint);
    }

    private void drawLabels(Canvas canvas, float text) {
        textPaint.setTextSize(text);
        textPaint.setColor(renderer.getLabelsColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Map<Double, String> xs = renderer.getXTextLabels();
        for (Map.Entry<Double, String> e : (xs.isEmpty() ? ticks(range[0], range[1], renderer.getXLabels(), false) : xs).entrySet()) {
            if (inX(e.getKey())) canvas.drawText(e.getValue(), px(e.getKey()), plot.bottom + text * 1.2f, textPaint);
        }
        Paint.Align align = renderer.getYLabelsAlign();
        textPaint.setTextAlign(align);
        float x = align == Paint.Align.RIGHT ? plot.left - 4 : align == Paint.Align.LEFT ? 2 : plot.left / 2;
        Map<Double, String> ys = renderer.getYTextLabels();
        for (Map.Entry<Double, String> e : (ys.isEmpty() ? ticks(range[2], range[3], 5, true) : ys).entrySet()) {
            if (inY(e.getKey())) canvas.drawText(e.getValue(), x, py(e.getKey()) + text / 3, textPaint);
        }
    }

    /** About count labels on round values: minutes, hours or days on a time axis, millilitres on an ml axis. */
    private Map<Double, String> ticks(double min, double max, int count, boolean yAxis) {
        Map<Double, String> labels = new TreeMap<>();
        if (count <= 0) {
            return labels;
        }
        double raw = (max - min) / count, step;
        if (yAxis && renderer.isYAxisTime()) {
            step = raw > 1440 ? 1440 * nice(raw / 1440) : MINUTE_STEPS[MINUTE_STEPS.length - 1];
            for (int i = MINUTE_STEPS.length - 1; i >= 0 && MINUTE_STEPS[i] >= raw; i--) step = MINUTE_STEPS[i];
        } else if (yAxis && renderer.isYAxisMl()) {
            step = nice(raw * ML_PER_OZ) / ML_PER_OZ;
        } else {
            step = nice(raw);
        }
        for (long k = (long) Math.ceil(min / step - 1e-9); k * step <= max + step * 1e-9 && labels.size() <= 100; k++) {
            labels.put(k * step, format(k * step, true));
        }
        return labels;
    }

    private static double nice(double raw) {
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / p;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
    }

    private String format(double value, boolean axis) {
        DefaultRenderer.ILabelFormatter formatter = renderer.getLabelFormatter();
        if (formatter != null) {
            return formatter.formatLabel(value, axis);
        }
        return value == Math.rint(value) ? Long.toString(Math.round(value)) : Double.toString(Math.round(value * 100) / 100d);
    }

    private void drawLegend(Canvas canvas, float top, float height) {
        float size = renderer.getLegendTextSize();
        float x = plot.left, y = top + (height + size) / 2;
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(renderer.getLabelsColor());
        paint.setStyle(Paint.Style.FILL);
        XYSeries[] all = dataset.getSeries();
        for (int k = 0; k < Math.min(all.length, renderer.getSeriesRendererCount()); k++) {
            String title = all[k].getTitle();
            if (title == null || title.isEmpty()) continue;
            float w = size * 2.5f + textPaint.measureText(title);
            if (x + w > getWidth() && x > plot.left) {
                x = plot.left;
                y += size * 1.4f;
            }
            paint.setColor(renderer.getSeriesRendererAt(k).getColor());
            canvas.drawRect(x, y - size * 0.45f, x + size, y - size * 0.2f, paint);
            canvas.drawText(title, x + size * 1.5f, y, textPaint);
            x += w;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        XYMultipleSeriesRenderer r = renderer;
        boolean pan = r.isPanXEnabled() || r.isPanYEnabled();
        if (!pan && !r.isZoomXEnabled() && !r.isZoomYEnabled()) {
            return super.onTouchEvent(event);
        }
        scaler.onTouchEvent(event);
        int action = event.getActionMasked();
        // The chart keeps the gesture from scrolling parents only when it pans or pinches.
        if (getParent() != null && (action == MotionEvent.ACTION_DOWN && pan || action == MotionEvent.ACTION_POINTER_DOWN)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_MOVE && pan && event.getPointerCount() == 1 && !Float.isNaN(lastX) && !scaler.isInProgress()) {
            move(lastX - event.getX(), event.getY() - lastY);
        }
        boolean tracking = event.getPointerCount() == 1 && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        lastX = tracking ? event.getX() : Float.NaN;
        lastY = event.getY();
        return true;
    }

    private void move(float dxPixels, float dyPixels) {
        if (renderer.isPanXEnabled()) shift(0, dxPixels / plot.width() * (range[1] - range[0]));
        if (renderer.isPanYEnabled()) shift(2, dyPixels / plot.height() * (range[3] - range[2]));
        invalidate();
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (renderer.isZoomXEnabled()) scale(0, range[0] + (focusX - plot.left) / plot.width() * (range[1] - range[0]), factor);
        if (renderer.isZoomYEnabled()) scale(2, range[2] + (plot.bottom - focusY) / plot.height() * (range[3] - range[2]), factor);
        invalidate();
    }

    private void shift(int axis, double delta) {
        double lo = range[axis] + delta, hi = range[axis + 1] + delta;
        double[] limits = limits(axis);
        if (limits != null) {
            if (lo < limits[0]) {
                hi += limits[0] - lo;
                lo = limits[0];
            }
            if (hi > limits[1]) {
                lo = Math.max(limits[0], lo - (hi - limits[1]));
                hi = limits[1];
            }
        }
        setRange(axis, lo, hi);
    }

    private void scale(int axis, double center, float factor) {
        double lo = center - (center - range[axis]) / factor, hi = center + (range[axis + 1] - center) / factor;
        double[] limits = limits(axis);
        if (limits != null) {
            lo = Math.max(lo, limits[0]);
            hi = Math.min(hi, limits[1]);
        }
        if (hi > lo) setRange(axis, lo, hi);
    }

    private double[] limits(int axis) {
        double[] l = renderer.getPanLimits();
        return l != null && l.length > axis + 1 && l[axis] < l[axis + 1] ? new double[] {l[axis], l[axis + 1]} : null;
    }

    /** Writes the range back to the renderer, so the app reads the user's viewport from it. */
    private void setRange(int axis, double lo, double hi) {
        range[axis] = lo;
        range[axis + 1] = hi;
        if (axis == 0) {
            renderer.setXAxisMin(lo);
            renderer.setXAxisMax(hi);
        } else {
            renderer.setYAxisMin(lo);
            renderer.setYAxisMax(hi);
        }
    }
}
