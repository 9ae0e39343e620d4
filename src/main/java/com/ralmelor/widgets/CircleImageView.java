package com.ralmelor.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view cropped to a circle, for profile photos.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
