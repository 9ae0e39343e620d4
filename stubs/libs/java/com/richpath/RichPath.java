// A stand-in for RichPath's RichPath, written from the app's calls: one named path of a vector drawable, with its colours.
package com.richpath;

import android.graphics.Path;

public class RichPath {

    public interface OnPathClickListener {
        void onClick(RichPath richPath);
    }

    final Path path;
    final String name;
    int fillColor;
    final int strokeColor;
    final float strokeWidth;
    private final RichPathView view;

    RichPath(RichPathView view, String name, Path path, int fillColor, int strokeColor, float strokeWidth) {
        this.view = view;
        this.name = name;
        this.path = path;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    /** The android:name of the path in the vector drawable, or null. */
    public String getName() {
        return name;
    }

    public void setFillColor(int color) {
        fillColor = color;
        view.invalidate();
    }
}
