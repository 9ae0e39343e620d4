// A stand-in for aigestudio's WheelPicker, written from the app's calls: a column of the data items that scrolls under a middle row; reports the item it stops on.
package com.aigestudio.wheelpicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;
    private List<?> data = Collections.emptyList();
    private OnItemSelectedListener listener;
    private int selected;
    /** Scroll in pixels; item i sits on the middle row when offset is i * itemHeight. */
    private float offset;
    private float downY, lastY;
    private ValueAnimator snap;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows these items; the selected position stays when the new list still has it. */
    public void setData(List<?> data) {
        this.data = data == null ? Collections.emptyList() : new ArrayList<>(data);
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        offset = selected * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float widest = 0;
        for (Object item : data) widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        setMeasuredDimension(resolveSize((int) widest + itemHeight + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f, x = getWidth() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < data.size(); i++) {
            float y = middle + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            float distance = Math.min(1, Math.abs(y - middle) / (getHeight() / 2f));
            paint.setColor(Color.argb((int) (255 * (1 - 0.7f * distance)), 0x22, 0x22, 0x22));
            canvas.drawText(String.valueOf(data.get(i)), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (snap != null) snap.cancel();
                downY = lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag moves the wheel only while the finger moves: the release speed is never
                // read, so there is no fling, whereas the library's wheel keeps scrolling after a
                // quick swipe and then slows to a stop.
                offset = Math.max(0, Math.min(offset + lastY - event.getY(), (data.size() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap selects the item tapped, a drag the item nearest the middle row.
                float at = Math.abs(event.getY() - downY) < touchSlop ? offset + event.getY() - getHeight() / 2f : offset;
                settle(Math.round(at / itemHeight));
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle(Math.round(offset / itemHeight));
                break;
            default:
                break;
        }
        return true;
    }

    private void settle(int position) {
        int target = Math.max(0, Math.min(position, data.size() - 1));
        snap = ValueAnimator.ofFloat(offset, target * itemHeight).setDuration(150);
        snap.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        snap.start();
        if (target != selected) {
            selected = target;
            // The listener hears of the new item as the snap animation starts, before the item
            // reaches the middle row; the library reports the selection once the wheel has stopped
            // scrolling.
            if (listener != null) listener.onItemSelected(this, data.get(target), target);
        }
    }
}
