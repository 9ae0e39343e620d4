// A stand-in for the sephiroth target-tooltip 1.x Tooltip, written from the app's calls: shows its (HTML) text in a popup below its anchor and closes as its close policy says.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builder collects the settings, and make wraps them in a TooltipView that puts a TextView and an
 * optional arrow in a PopupWindow. The TextView reads a String as HTML and gets a default dark box
 * when its style gives no background. show waits for the show delay and then, only if the anchor
 * is still attached, hides any tooltip showing under the same id. It then centres the popup under
 * the anchor, kept within the screen width, and starts the optional overlay circle and close
 * timer. The touch interceptor applies the close policy once the activate delay has passed. Any
 * dismissal runs cleanUp, which clears pending timers, this tooltip's id entry and the overlay.
 */
public final class Tooltip {
    /** The tooltips showing, by id: a new one closes the one showing under its id. */
    private static final SparseArray<TooltipView> SHOWING = new SparseArray<>();

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public enum Gravity {
        BOTTOM
    }

    /** What a touch inside the tooltip and outside it does: whether it closes the tooltip, and whether the tooltip keeps the touch. */
    public static class ClosePolicy {
        boolean insideClose, insideConsume, outsideClose;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        /** A touch outside always reaches the window below; consume is not applied. */
        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            return this;
        }
    }

    public static class Builder {
        final int id;
        View anchor;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeAfter, activateDelay, showDelay;
        CharSequence text = "";
        int maxWidth, styleId;
        boolean arrow, overlay;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        /** timeout: milliseconds after which the tooltip closes by itself; 0 for never. */
        public Builder closePolicy(ClosePolicy policy, long timeout) {
            closePolicy = policy;
            closeAfter = timeout;
            return this;
        }

        /** Touches are ignored for this long after the tooltip appears. */
        public Builder activateDelay(long millis) {
            activateDelay = millis;
            return this;
        }

        public Builder showDelay(long millis) {
            showDelay = millis;
            return this;
        }

        /** A String is read as HTML. */
        public Builder text(CharSequence text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public Builder maxWidth(int pixels) {
            maxWidth = pixels;
            return this;
        }

        /** A style whose android: text and background attributes dress the tooltip. */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        /** A light circle over the anchor while the tooltip shows. */
        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private final Arrow arrow;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Drawable ring;
        private long shownAt;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            TextView text = builder.styleId != 0 ? new TextView(context, null, 0, builder.styleId) : new TextView(context);
            text.setText(builder.text instanceof String ? Html.fromHtml((String) builder.text, Html.FROM_HTML_MODE_LEGACY) : builder.text);
            if (builder.maxWidth > 0) {
                text.setMaxWidth(builder.maxWidth);
            }
            if (text.getBackground() == null) {
                int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                text.setBackgroundColor(0xEE333333);
                text.setTextColor(Color.WHITE);
                text.setPadding(pad, pad, pad, pad);
            }
            int color = text.getBackground() instanceof ColorDrawable ? ((ColorDrawable) text.getBackground()).getColor() : 0xEE333333;
            arrow = new Arrow(context, color);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            if (builder.arrow) {
                content.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (10 * context.getResources().getDisplayMetrics().density)));
            }
            content.addView(text);
            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closePolicy.outsideClose);
            popup.setTouchInterceptor(this::onTouch);
            popup.setOnDismissListener(this::cleanUp);
        }

        /** Shows the tooltip after the show delay, if its anchor is still on screen. */
        public void show() {
            handler.postDelayed(this::showNow, builder.showDelay);
        }

        private void showNow() {
            View anchor = builder.anchor;
            if (anchor == null || anchor.getWindowToken() == null) {
                return;
            }
            TooltipView previous = SHOWING.get(builder.id);
            if (previous != null) {
                previous.hide();
            }
            View content = popup.getContentView();
            int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
            content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            int centerX = at[0] + anchor.getWidth() / 2;
            int x = Math.max(0, Math.min(centerX - content.getMeasuredWidth() / 2, screenWidth - content.getMeasuredWidth()));
            arrow.tipX = centerX - x;
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, at[1] + anchor.getHeight());
            shownAt = SystemClock.uptimeMillis();
            SHOWING.put(builder.id, this);
            if (builder.overlay) {
                int r = Math.min(anchor.getWidth(), anchor.getHeight()) / 2;
                ring = new ShapeDrawable(new OvalShape());
                ((ShapeDrawable) ring).getPaint().setColor(0x5533B5E5);
                ring.setBounds(anchor.getWidth() / 2 - r, anchor.getHeight() / 2 - r, anchor.getWidth() / 2 + r, anchor.getHeight() / 2 + r);
                anchor.getOverlay().add(ring);
            }
            if (builder.closeAfter > 0) {
                handler.postDelayed(this::hide, builder.closeAfter);
            }
        }

        private boolean onTouch(View v, MotionEvent event) {
            if (SystemClock.uptimeMillis() - shownAt < builder.activateDelay) {
                return false;
            }
            ClosePolicy policy = builder.closePolicy;
            if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                if (policy.outsideClose) hide();
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && policy.insideClose) {
                hide();
                return policy.insideConsume;
            }
            return false;
        }

        private void hide() {
            handler.removeCallbacksAndMessages(null);
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }

        private void cleanUp() {
            handler.removeCallbacksAndMessages(null);
            if (SHOWING.get(builder.id) == this) {
                SHOWING.remove(builder.id);
            }
            if (ring != null) {
                builder.anchor.getOverlay().remove(ring);
                ring = null;
            }
        }
    }

    /** The triangle above the text, pointing up at the anchor. */
    private static final class Arrow extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float tipX;

        Arrow(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float h = getHeight(), x = Math.max(h, Math.min(tipX, getWidth() - h));
            Path p = new Path();
            p.moveTo(x, 0);
            p.lineTo(x + h, h);
            p.lineTo(x - h, h);
            p.close();
            canvas.drawPath(p, paint);
        }
    }
}
