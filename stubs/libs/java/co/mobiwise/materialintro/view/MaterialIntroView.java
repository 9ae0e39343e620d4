// A stand-in for MaterialIntroView, written from the app's calls: dims the window except around its target and shows its text there, once per usage id.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends View {
    private static final String PREFERENCES = "material_intro_preferences";

    private int maskColor = 0xB0000000;
    private FocusGravity focusGravity = FocusGravity.CENTER;
    private ShapeType shape = ShapeType.CIRCLE;
    private long delayMillis;
    private boolean fade, performClick, dismissOnTouch, dot;
    private CharSequence infoText = "";
    private View target;
    private String usageId;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final Path holePath = new Path();
    private final ViewTreeObserver.OnGlobalLayoutListener relayout = this::invalidate;

    MaterialIntroView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setColor(Color.WHITE);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Places the lit area on the target as it is laid out now. */
    private void locateHole() {
        int[] t = new int[2], self = new int[2];
        target.getLocationInWindow(t);
        getLocationInWindow(self);
        RectF r = new RectF(t[0] - self[0], t[1] - self[1], t[0] - self[0] + target.getWidth(), t[1] - self[1] + target.getHeight());
        float pad = dp(8);
        holePath.reset();
        if (shape == ShapeType.RECTANGLE) {
            hole.set(r.left - pad, r.top - pad, r.right + pad, r.bottom + pad);
            holePath.addRoundRect(hole, pad, pad, Path.Direction.CW);
            return;
        }
        float cx = focusGravity == FocusGravity.RIGHT ? r.left + r.width() * 3 / 4 : r.centerX(), cy = r.centerY();
        // Focus.ALL: the circle reaches the target's farthest corner.
        float radius = (float) Math.hypot(Math.max(cx - r.left, r.right - cx), r.height() / 2) + pad;
        hole.set(cx - radius, cy - radius, cx + radius, cy + radius);
        holePath.addCircle(cx, cy, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        locateHole();
        canvas.save();
        canvas.clipOutPath(holePath);
        canvas.drawColor(maskColor);
        canvas.restore();
        if (dot) {
            // The dot is drawn once, as a still circle; the library's enableDotAnimation shows a
            // dot that pulses on the target.
            canvas.drawCircle(hole.centerX(), hole.centerY(), dp(6), paint);
        }
        float margin = dp(24);
        int width = (int) Math.max(1, getWidth() - 2 * margin);
        StaticLayout text = StaticLayout.Builder.obtain(infoText, 0, infoText.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        // Below the lit area when it is in the upper half of the window, above it otherwise.
        float top = hole.centerY() < getHeight() / 2f ? hole.bottom + margin : hole.top - margin - text.getHeight();
        canvas.save();
        canvas.translate(margin, Math.max(0, Math.min(top, getHeight() - text.getHeight())));
        text.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean onTarget = hole.contains(event.getX(), event.getY());
            if (onTarget && performClick) {
                target.performClick();
            }
            if (onTarget || dismissOnTouch) {
                dismiss();
            }
        }
        return true;
    }

    private void attach(Activity activity) {
        if (activity.isFinishing() || target.getWindowToken() == null) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (usageId != null) {
            if (preferences.getBoolean(usageId, false)) {
                return;
            }
            preferences.edit().putBoolean(usageId, true).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        target.getViewTreeObserver().addOnGlobalLayoutListener(relayout);
        if (fade) {
            setAlpha(0);
            animate().alpha(1).setDuration(300);
        }
    }

    private void dismiss() {
        target.getViewTreeObserver().removeOnGlobalLayoutListener(relayout);
        Runnable remove = () -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        };
        if (fade) {
            animate().alpha(0).setDuration(300).withEndAction(remove);
        } else {
            remove.run();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean enable) {
            view.dot = enable;
            return this;
        }

        /** This stand-in draws no info icon; the text stands alone. */
        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder setMaskColor(int color) {
            view.maskColor = color;
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            view.focusGravity = gravity;
            return this;
        }

        /** Focus.ALL, the only focus: the lit area covers the whole target. */
        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int millis) {
            view.delayMillis = millis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            view.fade = enable;
            return this;
        }

        /** A tap on the lit area also clicks the target. */
        public Builder performClick(boolean enable) {
            view.performClick = enable;
            return this;
        }

        public Builder dismissOnTouch(boolean enable) {
            view.dismissOnTouch = enable;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.infoText = text == null ? "" : text;
            return this;
        }

        public Builder setShape(ShapeType shape) {
            view.shape = shape;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        /** Shows the intro after the delay, unless its usage id was shown before or there is no target. */
        public MaterialIntroView show() {
            if (view.target != null) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> view.attach(activity), view.delayMillis);
            }
            return view;
        }
    }
}
