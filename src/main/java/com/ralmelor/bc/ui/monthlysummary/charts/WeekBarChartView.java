/*
 * Draws a weekly stacked bar chart straight onto a Canvas. setData stores the current and previous
 * bar lists, the formatter and theme-dependent colors, then invalidates so onDraw repaints. onDraw
 * scales every bar against the largest stacked total in either list, places the bars in equal
 * slots and draws a solid lower segment with a translucent, dash-outlined upper segment. It then
 * overlays the previous totals as a dashed line with dots, writes labels under the bars and
 * formatted totals above them. The paints are configured once in init and recolored on each
 * setData call.
 */
package com.ralmelor.bc.ui.monthlysummary.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralmelor.bc.ui.monthlysummary.MonthlyFont;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly breakdown: stacked out-of-month / in-month bars with a previous-period
 * line overlay and labels under each bar.
 */
public final class WeekBarChartView extends View {

    /**
     * Immutable value for one slot; the drawn height comes from inMonth + outOfMonth.
     */
    public static final class Bar {
        public final String label;
        /** Stacked bottom portion. */
        public final double inMonth;
        /** Stacked top portion. */
        public final double outOfMonth;
        public Bar(String label, double inMonth, double outOfMonth) {
            this.label = label;
            this.inMonth = inMonth;
            this.outOfMonth = outOfMonth;
        }
    }

    /**
     * Turns a bar's stacked total into the text drawn above it; when no formatter is set, value
     * labels are skipped.
     */
    public interface ValueFormatter { String format(double value); }

    /**
     * Both lists start empty so onDraw can run safely before setData. setData assigns the caller's
     * lists directly, so later edits to them show on the next redraw.
     */
    private List<Bar> current = new ArrayList<>();
    private List<Bar> previous = new ArrayList<>();
    private ValueFormatter formatter;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeekBarChartView(Context context) { super(context); init(); }
    public WeekBarChartView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    /**
     * Sizes go through dp and sp so they scale with display density; colors are left to setData.
     */
    private void init() {
        barPaint.setStyle(Paint.Style.FILL);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));

        dotPaint.setStyle(Paint.Style.FILL);

        // Outlined portion shares the bar color
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(dp(1));

        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(sp(11));
        labelPaint.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.REGULAR));

        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(sp(9));
        valuePaint.setTypeface(MonthlyFont.get(getContext(), MonthlyFont.Weight.SEMIBOLD));
    }

    /**
     * Neither list may be null, since onDraw calls isEmpty on both. Colors are re-read from the
     * night-mode flag on every call, so a theme change only shows after setData runs again.
     */
    public void setData(List<Bar> current, List<Bar> previous,
                        int barColor, ValueFormatter formatter) {
        this.current = current;
        this.previous = previous;
        this.formatter = formatter;
        barPaint.setColor(barColor);

        outlinePaint.setColor(barColor);

        int muted = Color.parseColor(ThemeUtils.getInstance().isNightModeEnabled() ? "#9E9E9E" : "#757575");
        linePaint.setColor(muted);
        dotPaint.setColor(muted);
        labelPaint.setColor(muted);
        valuePaint.setColor(ThemeUtils.getInstance().isNightModeEnabled() ? Color.WHITE : Color.BLACK);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (current.isEmpty()) return;
        // Starting at 1 avoids dividing by zero when every total is zero. Including previous keeps
        // its line inside the plot: with current totals 40 and 60 and a previous total of 80,
        // maxValue is 80 and the 60 bar fills 75% of plotH.
        double maxValue = 1;
        for (Bar b : current) maxValue = Math.max(maxValue, b.inMonth + b.outOfMonth);
        for (Bar b : previous) maxValue = Math.max(maxValue, b.inMonth + b.outOfMonth);

        int n = current.size();
        float w = getWidth();
        float h = getHeight();
        float topPad = dp(24);
        float bottomPad = dp(18);
        float top = topPad;
        float bottom = h - bottomPad;
        float plotH = bottom - top;
        float spacing = dp(14);
        // For example, width 300px, n = 4 and a 14px spacing give barW = (300 - 42) / 4 = 64.5, so
        // the centers fall at 32.25, 110.75, 189.25 and 267.75.
        float barW = (w - spacing * (n - 1)) / n;
        float radius = dp(6);

        float[] centers = new float[n];
        for (int i = 0; i < n; i++) {
            // Bars are centered in equal chart slots.
            centers[i] = i * (barW + spacing) + barW / 2f;
        }

        for (int i = 0; i < n; i++) {
            Bar b = current.get(i);
            double total = b.inMonth + b.outOfMonth;
            if (total <= 0) continue;
            float cx = centers[i];
            // The drawn bar is 60% of its slot but never narrower than 12dp.
            float halfWidth = Math.max(barW * 0.6f, dp(12));
            // The 2dp floor keeps tiny positive totals visible.
            float totalH = Math.max((float) (total / maxValue) * plotH,
                    dp(2));
            // For example, inMonth 30, outOfMonth 10 and totalH 100 give inH 75 and outH 25.
            float inH = (float) (b.inMonth / total) * totalH;
            float outH = totalH - inH;

            if (inH > 0) {
                // When the upper portion is under half a pixel, the solid segment is the top of
                // the bar and gets the rounded corners. Otherwise its top stays square so it joins
                // the outlined segment, which carries the rounding.
                boolean solidsOnly = outH < 0.5f;
                RectF r = new RectF(cx - halfWidth / 2f, bottom - inH,
                        cx + halfWidth / 2f, bottom);
                Path p = roundedRectPath(r, radius,
                        solidsOnly, solidsOnly, false, false);
                // barPaint is shared by both segments, so its opacity is set explicitly before
                // each solid fill.
                barPaint.setAlpha(255);
                canvas.drawPath(p, barPaint);
            }
            if (outH > 0) {
                RectF r = new RectF(cx - halfWidth / 2f, bottom - totalH,
                        cx + halfWidth / 2f, bottom - inH);
                Path p = roundedRectPath(r, radius, true, true, false, false);
                // translucent fill
                barPaint.setAlpha(77);
                canvas.drawPath(p, barPaint);
                barPaint.setAlpha(255);
                Path p2 = roundedRectPath(r, radius, true, true, false, false);
                // Dashes are 3dp on and 2dp off. The effect is cleared afterwards so the shared
                // paint does not keep it.
                outlinePaint.setPathEffect(new DashPathEffect(
                        new float[]{dp(3), dp(2)}, 0));
                canvas.drawPath(p2, outlinePaint);
                outlinePaint.setPathEffect(null);
            }
        }

        // Line overlay + dots
        if (!previous.isEmpty()) {
            // Only the first min(n, previous.size()) points are drawn, each at the matching
            // current bar's center. Any extra previous entries are ignored.
            int count = Math.min(n, previous.size());
            Path line = new Path();
            boolean started = false;
            for (int i = 0; i < count; i++) {
                Bar p = previous.get(i);
                // Uses the same maxValue scale as the bars, but without the 2dp minimum height.
                float py = (float) (bottom - (p.inMonth + p.outOfMonth) / maxValue * plotH);
                if (!started) { line.moveTo(centers[i], py); started = true; }
                else line.lineTo(centers[i], py);
            }
            linePaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(3)}, 0));
            canvas.drawPath(line, linePaint);
            linePaint.setPathEffect(null);
            for (int i = 0; i < count; i++) {
                Bar p = previous.get(i);
                float py = (float) (bottom - (p.inMonth + p.outOfMonth) / maxValue * plotH);
                canvas.drawCircle(centers[i], py, dp(3), dotPaint);
            }
        }

        Paint.FontMetrics labelFm = labelPaint.getFontMetrics();
        // Subtracting the negative ascent puts the text top 2dp below the plot bottom, inside the
        // 18dp bottom padding.
        float labelY = bottom + dp(2) + (-labelFm.ascent);
        for (int i = 0; i < n; i++) {
            canvas.drawText(current.get(i).label, centers[i], labelY, labelPaint);
        }
        // Value labels above each bar.
        if (formatter != null) {
            for (int i = 0; i < n; i++) {
                Bar b = current.get(i);
                double total = b.inMonth + b.outOfMonth;
                if (total <= 0) continue;
                // This height has no 2dp floor, unlike the bar height used above.
                float totalH = (float) (total / maxValue) * plotH;
                // Sits 4dp above the bar top; the 24dp top padding leaves room for the tallest
                // bar's label.
                float ty = bottom - totalH - dp(4);
                canvas.drawText(formatter.format(total), centers[i], ty, valuePaint);
            }
        }
    }

    /**
     * addRoundRect reads x/y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left, and each flag picks whether its corner is rounded. Callers round only top
     * corners, so the bars stand flat on the baseline.
     */
    private static Path roundedRectPath(RectF rect, float radius,
                                        boolean tl, boolean tr, boolean bl, boolean br) {
        float[] r = new float[]{
                tl ? radius : 0, tl ? radius : 0,
                tr ? radius : 0, tr ? radius : 0,
                br ? radius : 0, br ? radius : 0,
                bl ? radius : 0, bl ? radius : 0
        };
        Path p = new Path();
        p.addRoundRect(rect, r, Path.Direction.CW);
        return p;
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /**
     * Returns a darker tint in night mode; callers can pass it to setData as barColor.
     */
    public static int defaultBarColor() {
        return ThemeUtils.getInstance().isNightModeEnabled() ? Color.rgb(181, 132, 124) : Color.rgb(232, 181, 170);
    }
}
