/*
 * A press is sorted out in onInterceptTouchEvent. On a grabber, with a DropListener set, it starts
 * a drag held in dragFrom, and the list takes the whole gesture. Otherwise, with a RemoveListener
 * set, the pressed position is kept in swipeFrom and the list handles the gesture as usual.
 * onTouchEvent then moves or ends the drag, or checks the swipe on release. dispatchDraw shades
 * rows while dragFrom is set.
 */
package com.ralmelor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ralmelor.bc.R;

/**
 * A ListView whose rows are reordered by dragging their grabber (R.id.grabber, or the right fifth
 * of a row without one) onto another row, and removed by swiping them to the right. While
 * dragging, the row under the finger is shaded and the list scrolls near its edges.
 */
public class TouchListView extends ListView {

    /** A row was dragged from position from and dropped on position to. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** The row at position which was swiped away. */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private int dragFrom = INVALID_POSITION;
    private int swipeFrom = INVALID_POSITION;
    private float downX, downY, dragY;
    private final int touchSlop;
    private final Paint shade = new Paint();

    public TouchListView(Context context) {
        this(context, null);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shade.setColor(0x40177DD5);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            int position = pointToPosition((int) downX, (int) downY);
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            swipeFrom = removeListener != null ? position : INVALID_POSITION;
            if (dropListener != null && row != null && onGrabber(row, (int) downX)) {
                dragFrom = position;
                dragY = downY;
                invalidate();
                // Intercepting from the down event keeps the gesture away from the row's own views
                // and sends the rest of it to onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean onGrabber(View row, int x) {
        View grabber = row.findViewById(R.id.grabber);
        if (grabber == null) {
            // Without a grabber view, the right fifth of the row grabs: for a row 500 pixels wide,
            // that means x above 400.
            return x > row.getRight() - row.getWidth() / 5;
        }
        if (grabber.getVisibility() != VISIBLE) {
            return false;
        }
        int[] rowLocation = new int[2];
        int[] grabberLocation = new int[2];
        row.getLocationOnScreen(rowLocation);
        grabber.getLocationOnScreen(grabberLocation);
        int left = grabberLocation[0] - rowLocation[0];
        // The grabber's left edge is found relative to the row from their screen positions, and
        // the hit area is widened by the touch slop on each side.
        return x >= left - touchSlop && x <= left + grabber.getWidth() + touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                dragY = ev.getY();
                // The scroll zones are the top and bottom eighths: in a list 800 pixels high, a
                // move within 100 pixels of an edge scrolls 50 pixels that way.
                int edge = getHeight() / 8;
                if (dragY < edge) {
                    smoothScrollBy(-edge / 2, 50);
                } else if (dragY > getHeight() - edge) {
                    smoothScrollBy(edge / 2, 50);
                }
                invalidate();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The target row is picked by the finger's height alone; the x of the press is
                // reused.
                int to = pointToPosition((int) downX, (int) ev.getY());
                int from = dragFrom;
                // The drag is cleared before the listener runs, so a release or a cancel always
                // ends it. Only a release over a different row calls drop.
                dragFrom = INVALID_POSITION;
                invalidate();
                if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from) {
                    dropListener.drop(from, to);
                }
            }
            return true;
        }
        if (swipeFrom != INVALID_POSITION && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = Math.abs(ev.getY() - downY);
            int which = swipeFrom;
            swipeFrom = INVALID_POSITION;
            // A swipe must travel right more than a third of the width and go less than half as
            // far vertically: in a list 900 pixels wide, dx 400 passes if dy is under 200.
            if (dx > getWidth() / 3f && dy < dx / 2) {
                // The list is sent a cancel in place of the release, so the row's press ends
                // without a click before the row is removed.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                removeListener.remove(which);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragFrom == INVALID_POSITION) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            int position = getFirstVisiblePosition() + i;
            // Shades the dragged row and the row under the finger, which are the same row until
            // the finger leaves it.
            if (position == dragFrom || (dragY >= row.getTop() && dragY < row.getBottom())) {
                canvas.drawRect(row.getLeft(), row.getTop(), row.getRight(), row.getBottom(), shade);
            }
        }
    }
}
