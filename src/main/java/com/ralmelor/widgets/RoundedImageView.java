package com.ralmelor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose corners are rounded by cornerRadius pixels; until a radius is set it is
 * drawn as a circle.
 */
public class RoundedImageView extends AppCompatImageView {

    private float cornerRadius = -1;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    /** The radius used for the current size. */
    protected float getRadius() {
        return cornerRadius < 0 ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getRadius();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
