/*
 * Draws a ring chart from a list of slices. setSlices filters and orders the data and requests a
 * redraw, and onDraw turns each slice's share of the total into an arc drawn with one shared
 * stroke Paint. The ring is sized from the view's smaller side, and the stroke width changes both
 * the ring's thickness and its radius.
 */
package com.ralmelor.bc.ui.monthlysummary.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Donut chart. Slices with a positive value are sorted largest first and
 * drawn clockwise starting at 12 o'clock; a tiny angular gap between
 * slices keeps the boundaries visible.
 */
public final class DonutChartView extends View {

    public static final class Slice {
        public final long value;
        public final int color;
        public final String label;
        public Slice(long value, int color, String label) {
            this.value = value; this.color = color; this.label = label;
        }
    }

    private List<Slice> slices = new ArrayList<>();
    /**
     * Angle left empty after each slice when there are two or more slices; 0.06 rad is about 3.4
     * degrees.
     */
    private float gapRadians = 0.06f;
    private float strokeWidth;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /** Fixed slice colors. */
    public static final int COLOR_POOPY = Color.rgb(195, 145, 100);  // brown
    public static final int COLOR_BM_WET = Color.rgb(171, 198, 163); // green
    public static final int COLOR_WET = Color.rgb(166, 200, 241);    // blue
    public static final int COLOR_DRY = Color.rgb(195, 190, 185);    // gray


    public DonutChartView(Context context) { super(context); init(); }
    public DonutChartView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    private void init() {
        strokeWidth = dp(18);
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setStrokeCap(Paint.Cap.BUTT);
        slicePaint.setStrokeWidth(strokeWidth);
    }

    public void setSlices(@NonNull List<Slice> slices) {
        this.slices = new ArrayList<>();
        // Zero and negative values are dropped, so a list of all-zero slices draws nothing; the
        // caller's list is copied, not kept.
        for (Slice s : slices) if (s.value > 0) this.slices.add(s);
        // Sorts largest first; equal values keep their input order, since Collections.sort is
        // stable.
        Collections.sort(this.slices, (a, b) -> Long.compare(b.value, a.value));
        invalidate();
    }

    /** Sets the stroke width in dp. */
    public void setStrokeWidth(float px) { strokeWidth = dp(px); slicePaint.setStrokeWidth(strokeWidth); invalidate(); }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (slices.isEmpty()) return;
        long total = 0;
        for (Slice s : slices) total += s.value;
        if (total <= 0) return;

        float w = getWidth(), h = getHeight();
        // The radius is inset by half the stroke plus 2 dp so that the stroke stays inside the
        // view; for example, a 200 px square at density 2 with the default 36 px stroke gives 100
        // − 18 − 4 = 78 px.
        float radius = Math.min(w, h) / 2f - strokeWidth / 2f - dp(2);
        float cx = w / 2f, cy = h / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Total gap budget = gapRadians * n when n > 1
        int n = slices.size();
        // n slices get n gaps, one after each slice including the last, which closes the ring back
        // at 12 o'clock; 3 slices reserve 0.18 rad. A single slice gets no gap and forms a full
        // circle.
        float gapsTotal = (n > 1) ? gapRadians * n : 0f;
        float available = (float) (2 * Math.PI) - gapsTotal;

        float startAngle = -((float) Math.PI / 2f); // 12 o'clock
        for (Slice s : slices) {
            // The sweep is the value's share of the angle left after the gaps; for example, values
            // 3 and 1 get 75% and 25% of 2π − 0.12.
            float sweep = (float) ((double) s.value / total) * available;
            slicePaint.setColor(s.color);
            // drawArc takes degrees, so the radian angles are converted here; useCenter false
            // draws only the stroked arc.
            canvas.drawArc(arcRect,
                (float) Math.toDegrees(startAngle),
                (float) Math.toDegrees(sweep),
                false, slicePaint);
            startAngle += sweep + (n > 1 ? gapRadians : 0f);
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
