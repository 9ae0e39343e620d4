// A stand-in for RichPath's RichPathView, written from the app's calls: draws the <path>s of a vector drawable resource, lets the app colour them by name and reports the path tapped.
package com.richpath;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class RichPathView extends View {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String APP = "http://schemas.android.com/apk/res-auto";

    private final List<RichPath> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private float viewportWidth = 1, viewportHeight = 1;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private RichPath.OnPathClickListener listener;

    public RichPathView(Context context) {
        this(context, null);
    }

    /** The vector is taken from app:vector, or else from android:src. */
    public RichPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue(APP, "vector", 0);
            if (res == 0) res = attrs.getAttributeResourceValue(ANDROID, "src", 0);
            if (res != 0) setVectorDrawable(res);
        }
    }

    /** Reads the paths of a vector drawable resource (a <vector> of <path>s, possibly in <group>s). */
    public void setVectorDrawable(int resId) {
        paths.clear();
        Resources res = getResources();
        Deque<Matrix> groups = new ArrayDeque<>();
        groups.push(new Matrix());
        try (XmlResourceParser parser = res.getXml(resId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                    groups.pop();
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "vector":
                        viewportWidth = parser.getAttributeFloatValue(ANDROID, "viewportWidth", 1);
                        viewportHeight = parser.getAttributeFloatValue(ANDROID, "viewportHeight", 1);
                        break;
                    case "group":
                        Matrix m = new Matrix(groups.peek());
                        float px = parser.getAttributeFloatValue(ANDROID, "pivotX", 0), py = parser.getAttributeFloatValue(ANDROID, "pivotY", 0);
                        m.preTranslate(parser.getAttributeFloatValue(ANDROID, "translateX", 0) + px, parser.getAttributeFloatValue(ANDROID, "translateY", 0) + py);
                        m.preRotate(parser.getAttributeFloatValue(ANDROID, "rotation", 0));
                        m.preScale(parser.getAttributeFloatValue(ANDROID, "scaleX", 1), parser.getAttributeFloatValue(ANDROID, "scaleY", 1));
                        m.preTranslate(-px, -py);
                        groups.push(m);
                        break;
                    case "path":
                        String data = parser.getAttributeValue(ANDROID, "pathData");
                        Path path = data == null ? new Path() : PathParser.createPathFromPathData(data);
                        path.transform(groups.peek());
                        paths.add(new RichPath(this, parser.getAttributeValue(ANDROID, "name"), path,
                                color(parser, "fillColor"), color(parser, "strokeColor"), parser.getAttributeFloatValue(ANDROID, "strokeWidth", 0)));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the vector drawable " + resId, e);
        }
        requestLayout();
        invalidate();
    }

    private int color(XmlResourceParser parser, String name) {
        int ref = parser.getAttributeResourceValue(ANDROID, name, 0);
        if (ref != 0) {
            return getResources().getColor(ref, getContext().getTheme());
        }
        String value = parser.getAttributeValue(ANDROID, name);
        if (value == null) {
            return Color.TRANSPARENT;
        }
        if (value.length() <= 5) {
            // #RGB and #ARGB: each digit stands for two.
            StringBuilder longForm = new StringBuilder("#");
            for (char c : value.substring(1).toCharArray()) longForm.append(c).append(c);
            value = longForm.toString();
        }
        return Color.parseColor(value);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    public RichPath findRichPathByName(String name) {
        for (RichPath p : paths) {
            if (name != null && name.equals(p.name)) return p;
        }
        return null;
    }

    public RichPath[] findAllRichPaths() {
        return paths.toArray(new RichPath[0]);
    }

    public void setOnPathClickListener(RichPath.OnPathClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The size comes from the viewport taken as dp; the vector's android:width and
        // android:height are never read, whereas the platform's VectorDrawable takes its intrinsic
        // size from those two attributes. A viewport of 24 by 24 on a density of 3 asks for 72 by
        // 72 pixels plus padding.
        setMeasuredDimension(resolveSize((int) (viewportWidth * density) + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize((int) (viewportHeight * density) + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    /** Maps the viewport into the view as the scale type says. */
    private void updateMatrix() {
        RectF src = new RectF(0, 0, viewportWidth, viewportHeight);
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        matrix.reset();
        switch (scaleType) {
            case FIT_XY:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case MATRIX:
                matrix.setTranslate(dst.left, dst.top);
                break;
            case CENTER:
                matrix.setTranslate(dst.centerX() - src.centerX(), dst.centerY() - src.centerY());
                break;
            case CENTER_CROP:
                float s = Math.max(dst.width() / src.width(), dst.height() / src.height());
                matrix.setScale(s, s);
                matrix.postTranslate(dst.centerX() - src.centerX() * s, dst.centerY() - src.centerY() * s);
                break;
            default:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        for (RichPath p : paths) {
            if (Color.alpha(p.fillColor) != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(p.fillColor);
                canvas.drawPath(p.path, paint);
            }
            if (Color.alpha(p.strokeColor) != 0 && p.strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(p.strokeWidth);
                paint.setColor(p.strokeColor);
                canvas.drawPath(p.path, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            RichPath hit = pathAt(event.getX(), event.getY());
            if (hit != null) {
                listener.onClick(hit);
            }
            performClick();
        }
        return true;
    }

    /** The topmost path under a point of the view, or null. */
    private RichPath pathAt(float x, float y) {
        updateMatrix();
        for (int i = paths.size() - 1; i >= 0; i--) {
            Path path = new Path(paths.get(i).path);
            path.transform(matrix);
            RectF b = new RectF();
            path.computeBounds(b);
            Region region = new Region();
            region.setPath(path, new Region((int) Math.floor(b.left), (int) Math.floor(b.top), (int) Math.ceil(b.right), (int) Math.ceil(b.bottom)));
            if (region.contains((int) x, (int) y)) {
                return paths.get(i);
            }
        }
        return null;
    }
}
