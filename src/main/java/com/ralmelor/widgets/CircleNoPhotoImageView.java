package com.ralmelor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * The round placeholder shown where a profile has no photo yet: a light grey disc under whatever
 * icon the layout gives it, unless the layout sets its own background.
 */
public class CircleNoPhotoImageView extends CircleImageView {

    public CircleNoPhotoImageView(Context context) {
        this(context, null);
    }

    public CircleNoPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() != null) {
            return;
        }
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.rgb(224, 224, 224));
        setBackground(disc);
    }
}
