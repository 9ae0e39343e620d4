package com.ralmelor.bc.ui.monthlysummary.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacked area chart for sleep across the month.
 *
 * For each day with sleep data, draws a stacked night (bottom) + day (top)
 * area; days without sleep leave gaps. When {@link #previousMonthAvgHours}
 * is positive, draws a dashed average line.
 *
 * <p>Drawn with smooth Catmull-Rom-ish curves.
 */
public final class SleepMonthAreaChartView extends View {

    public static final class DayEntry {
        public final int dayOfMonth;        // 1..31
        public final double dayHours;
        public final double nightHours;

        public DayEntry(int dayOfMonth, double dayHours, double nightHours) {
            this.dayOfMonth = dayOfMonth; this.dayHours = dayHours; this.nightHours = nightHours;
        }
    }

    private List<DayEntry> data = new ArrayList<>();
    private Double previousMonthAvgHours;
    private int gridColor = Color.parseColor("#33757575");
    private int textColor = Color.parseColor("#757575");

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Area fill colors. */
    private static final int DAY_COLOR = Color.argb(204, 252, 232, 38);    // #FCE826 @ 0.8
    private static final int NIGHT_COLOR = Color.argb(204, 69, 0, 84);     // #450054 @ 0.8


    public SleepMonthAreaChartView(Context context) { super(context); init(); }
    public SleepMonthAreaChartView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    private void init() {
        dayPaint.setColor(DAY_COLOR); dayPaint.setStyle(Paint.Style.FILL);
        nightPaint.setColor(NIGHT_COLOR); nightPaint.setStyle(Paint.Style.FILL);
        // Gridlines are half a dp wide.
        gridPaint.setColor(gridColor); gridPaint.setStrokeWidth(dp(1) * 0.5f);
        labelPaint.setColor(textColor); labelPaint.setTextSize(sp(9));
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        dashedPaint.setColor(textColor); dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(dp(2));
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(3)}, 0));
    }

    public void setData(@NonNull List<DayEntry> data, @Nullable Double previousMonthAvgHours) {
        // The list is stored as given, not copied, so later changes to it appear on the next
        // redraw.
        this.data = data;
        this.previousMonthAvgHours = previousMonthAvgHours;
        invalidate();
    }

    public void setTextColor(@ColorInt int color) { this.textColor = color; labelPaint.setColor(color); dashedPaint.setColor(color); invalidate(); }
    public void setGridColor(@ColorInt int color) { this.gridColor = color; gridPaint.setColor(color); invalidate(); }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;

        float padLeft = dp(28), padRight = dp(8), padTop = dp(6), padBottom = dp(20);
        float plotW = getWidth() - padLeft - padRight;
        float plotH = getHeight() - padTop - padBottom;
        // If the view is smaller than the padding, nothing is drawn.
        if (plotW <= 0 || plotH <= 0) return;

        double maxHours = computeMaxHours();
        // Pixels per hour. computeMaxHours never returns less than 12, so this never divides by
        // zero.
        double scale = plotH / maxHours;

        // Y-axis gridlines + labels (4-hour cadence)
        for (int y = 0; y <= (int) Math.ceil(maxHours); y += 4) {
            float py = padTop + plotH - (float) (y * scale);
            canvas.drawLine(padLeft, py, padLeft + plotW, py, gridPaint);
            // Shifts the baseline down by 3sp so the label sits roughly centered on its line.
            canvas.drawText(y + "h", padLeft - dp(4), py + sp(3), labelPaint);
        }

        // Compute x positions for each day entry.
        int totalDays = data.size();
        float[] xs = new float[totalDays];
        for (int i = 0; i < totalDays; i++) {
            // Points are spaced evenly by list index, not by dayOfMonth. A single entry is
            // centered. For example, 31 entries over 300 px are 10 px apart.
            xs[i] = (totalDays == 1) ? plotW / 2f
                : (i * plotW / (totalDays - 1));
            xs[i] += padLeft;
        }

        // Draw stacked areas. Segments = contiguous runs of days with sleep (gaps = days without).
        drawArea(canvas, xs, padTop, plotH, scale, /*isNight*/ true);
        drawArea(canvas, xs, padTop, plotH, scale, /*isNight*/ false);

        // Previous-month average dashed line
        if (previousMonthAvgHours != null && previousMonthAvgHours > 0) {
            // Uses the same scale as the areas, so the line lines up with the hour gridlines.
            float py = padTop + plotH - (float) (previousMonthAvgHours * scale);
            Path p = new Path(); // computeMaxHours includes the average, so py stays in the plot
            p.moveTo(padLeft, py);
            p.lineTo(padLeft + plotW, py);
            canvas.drawPath(p, dashedPaint);
        }

        // X-axis labels: day 1, 8, 15, 22, total
        labelPaint.setTextAlign(Paint.Align.CENTER);
        int[] xLabelDays = {1, 8, 15, 22, totalDays};
        for (int day : xLabelDays) {
            // Each label is placed at index day − 1, clamped to the data range, while the text
            // shows the day number. For example, with 28 entries the label "28" sits on the last
            // point.
            int idx = Math.min(Math.max(day - 1, 0), totalDays - 1);
            canvas.drawText(String.valueOf(day), xs[idx], padTop + plotH + dp(14), labelPaint);
        }
        // Restores the right alignment that the y-axis labels expect on the next draw.
        labelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    private void drawArea(Canvas canvas, float[] xs, float padTop, float plotH,
                          double scale, boolean isNight) {
        int n = data.size();
        // Find contiguous-run bounds for the day/night stacked area so missing
        // days produce real gaps in the fill.
        int i = 0;
        while (i < n) {
            // Skip days with no data
            while (i < n && isGap(data.get(i))) i++;
            int start = i;
            while (i < n && !isGap(data.get(i))) i++;
            int end = i; // exclusive
            // Only reached when the remaining entries are all gaps. Here i equals n, so the loop
            // ends.
            if (end - start == 0) continue;

            // Build the area polygon: bottom edge = y where this layer's bottom is
            // (night = 0, day = nightHours), top edge = layer's top
            // (night = nightHours, day = nightHours + dayHours)
            int seg = end - start;
            float[] topY = new float[seg * 2];
            float[] bottomY = new float[seg * 2];
            for (int k = 0; k < seg; k++) {
                DayEntry d = data.get(start + k);
                double lo = isNight ? 0.0 : d.nightHours;
                double hi = d.nightHours + (isNight ? 0.0 : d.dayHours);
                float yLo = padTop + plotH - (float) (lo * scale);
                float yHi = padTop + plotH - (float) (hi * scale);
                topY[k * 2] = xs[start + k];
                topY[k * 2 + 1] = yHi;
                bottomY[k * 2] = xs[start + k];
                bottomY[k * 2 + 1] = yLo;
            }

            Path path = new Path();
            path.moveTo(topY[0], topY[1]);
            // A one-day run becomes a block reaching halfway to its neighbouring points.
            if (seg == 1) {
                float left = start > 0 ? (xs[start - 1] + xs[start]) / 2f : xs[start];
                float right = start + 1 < n ? (xs[start] + xs[start + 1]) / 2f : xs[start];
                path.moveTo(left, topY[1]);
                path.lineTo(right, topY[1]);
                path.lineTo(right, bottomY[1]);
                path.lineTo(left, bottomY[1]);
            } else {
                // Use a simple cardinal-spline approximation of top
                addSmoothCurve(path, topY);
                // The bottom edge is not smoothed. It is walked back with straight segments from
                // the last point to the first.
                path.lineTo(bottomY[(seg - 1) * 2], bottomY[(seg - 1) * 2 + 1]);
                // Reverse-walk the bottom edge
                for (int k = seg - 2; k >= 0; k--) {
                    path.lineTo(bottomY[k * 2], bottomY[k * 2 + 1]);
                }
            }
            path.close();
            canvas.drawPath(path, isNight ? nightPaint : dayPaint);
        }
    }

    private static void addSmoothCurve(Path p, float[] pts) {
        int n = pts.length / 2;
        for (int i = 0; i < n - 1; i++) {
            // The end points serve as their own neighbours, so the first and last segments still
            // end exactly on the data points.
            float p0x = pts[Math.max(i - 1, 0) * 2];
            float p0y = pts[Math.max(i - 1, 0) * 2 + 1];
            float p1x = pts[i * 2];
            float p1y = pts[i * 2 + 1];
            float p2x = pts[(i + 1) * 2];
            float p2y = pts[(i + 1) * 2 + 1];
            float p3x = pts[Math.min(i + 2, n - 1) * 2];
            float p3y = pts[Math.min(i + 2, n - 1) * 2 + 1];
            // Catmull-Rom → cubic Bezier conversion
            float c1x = p1x + (p2x - p0x) / 6f;
            float c1y = p1y + (p2y - p0y) / 6f;
            float c2x = p2x - (p3x - p1x) / 6f;
            float c2y = p2y - (p3y - p1y) / 6f;
            p.cubicTo(c1x, c1y, c2x, c2y, p2x, p2y);
        }
    }

    /**
     * A day whose total hours are zero or less counts as a gap and breaks the area.
     */
    private static boolean isGap(DayEntry d) { return d.dayHours + d.nightHours <= 0; }

    private double computeMaxHours() {
        double max = 0;
        for (DayEntry d : data) max = Math.max(max, d.dayHours + d.nightHours);
        if (previousMonthAvgHours != null) max = Math.max(max, previousMonthAvgHours);
        // Rounds the tallest day (or the average, if higher) up to a multiple of 4 hours, with a 12-hour floor. For example,
        // 13.5 gives 16, and 9 gives 12.
        return Math.max(12, Math.ceil(max / 4.0) * 4);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
