/*
 * Draws its adapter's rows through an off-screen vertical LinearLayout that is rebuilt on every
 * draw, and turns touches into a pixel offset from the current item. Drags feed doScroll directly.
 * Flings, animated selection and the final snap drive the Scroller, whose per-frame changes the
 * animation runnable passes to the same doScroll. When the offset reaches a full row, doScroll
 * moves currentItem and notifies the listeners, so the leftover offset stays under one row except
 * when clamped at the ends. onMeasure sets itemHeight, and until it runs, scrolling and animated
 * selection do nothing.
 */
package com.ralmelor.bc.newdesign.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralmelor.bc.newdesign.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows visibleItems rows of its adapter around the current item, scrolls
 * by drag or fling, settles on the nearest row and tells its changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    private int itemHeight = 0;
    // Distance in pixels the rows are moved from the current item, positive downwards.
    private int scrollingOffset = 0;
    /**
     * Holds the Scroller y read on the previous frame, so each frame scrolls only by the change
     * since then. Every new scroll resets it to 0 because the Scroller restarts from 0.
     */
    private int lastScrollerY;

    /**
     * This layout is never added as a child of the view. It exists only to measure, lay out and
     * draw the rows inside onDraw.
     */
    private final LinearLayout itemsLayout;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling or snap in progress so the finger takes over. It also keeps a
                // scrolling parent from intercepting the drag, and returning true lets the
                // detector deliver the rest of the gesture.
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the new y, so it is negated. A finger moving
                // down gives a positive delta, which matches scrollingOffset being positive
                // downwards.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // The fling starts at 0 with the widest int bounds, so the Scroller never stops
                // it. The wheel's ends are enforced by the clamp in doScroll instead.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postOnAnimation(animation);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The number of rows changes the measured height, and therefore itemHeight, so both a new
        // layout and a redraw are needed.
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // The old offset belonged to the previous adapter's rows, so it is dropped.
        scrollingOffset = 0;
        // The current item is kept when the new adapter still has it.
        if (adapter == null || currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes are ignored. Animated changes scroll to the row and report each row
     * passed on the way.
     */
    public void setCurrentItem(int index, boolean animated) {
        // Selecting the current item again does nothing and notifies no one.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        // Before the first measure itemHeight is 0, so an animated request jumps straight to the
        // row.
        if (animated && itemHeight > 0) {
            scroller.forceFinished(true);
            lastScrollerY = 0;
            // The distance runs from the shown position to the target row. For example, with
            // current 2, index 5, itemHeight 60 and offset 10, the scroll is (2-5)*60-10 = -190
            // px. doScroll then steps through rows 3, 4 and 5, notifying at each one, and ends at
            // offset 0.
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollingOffset, 400);
            postOnAnimation(animation);
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        // The listeners are iterated over a copy, so a listener may add or remove listeners while
        // being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset becomes false when the motion ends. At that point justify snaps
            // to a row, and it returns at once if the offset is already 0.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                justify();
            }
        }
    };

    private void doScroll(int delta) {
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero. With itemHeight 60, an offset of 130 gives 2
        // whole rows and an offset of -70 gives -1.
        int count = scrollingOffset / itemHeight;
        // A positive offset moves the rows down, which shows earlier items, so count is
        // subtracted. The target is clamped to the adapter's range.
        int target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem - count));
        int moved = currentItem - target;
        if (target != currentItem) {
            // The leftover is computed before the change because setCurrentItem resets the offset
            // to 0. For example, offset 130 with 2 rows moved leaves 10 px. At a clamped end,
            // fewer rows move, so more is left and the limit below cuts it.
            int offset = scrollingOffset - moved * itemHeight;
            setCurrentItem(target, false);
            scrollingOffset = offset;
        }
        // The rows stop half a row past either end.
        int limit = itemHeight / 2;
        // For example, with itemHeight 60 the first row can be pulled at most 30 px down. The last
        // row gets the same limit upwards.
        if (currentItem == 0 && scrollingOffset > limit) scrollingOffset = limit;
        if (currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset < -limit) scrollingOffset = -limit;
        invalidate();
    }

    /** Moves back onto the nearest row once a drag or fling has ended. */
    private void justify() {
        if (itemHeight == 0 || scrollingOffset == 0) {
            return;
        }
        int offset = scrollingOffset;
        // Past half a row, the snap goes to the neighbouring row instead. For example, an offset
        // of 40 with itemHeight 60 becomes -20, so the scroll of +20 takes the offset to 60, which
        // moves up one item and leaves 0.
        if (Math.abs(offset) > itemHeight / 2) {
            offset += offset > 0 ? -itemHeight : itemHeight;
        }
        scroller.forceFinished(true);
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -offset, 200);
        postOnAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling starts its Scroller while the detector handles ACTION_UP, so this snap only runs
        // after a plain drag. After a fling, the animation calls justify when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Fills the rows from currentItem - visibleItems / 2 - 1 to currentItem + visibleItems / 2 + 1. */
    private void buildItems() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) old.add(itemsLayout.getChildAt(i));
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // One extra row on each side keeps rows drawn as they slide in. For example, visibleItems
        // 5 fills 7 rows, from current-3 to current+3.
        int half = visibleItems / 2 + 1;
        for (int index = currentItem - half, n = 0; index <= currentItem + half; index++, n++) {
            // The child at the same position in the previous build is offered to the adapter for
            // reuse.
            View convert = n < old.size() ? old.get(n) : null;
            View view = index >= 0 && index < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(index, convert) : viewAdapter.getEmptyItem(null);
            if (view == null) {
                view = new View(getContext());
            }
            // A view is detached from any previous parent first, since adding a view that already
            // has a parent throws.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (index >= 0 && index < viewAdapter.getItemsCount()) {
                decorate(view, index);
            }
            // Only the current row is drawn at full opacity.
            view.setAlpha(index == currentItem ? 1f : 0.5f);
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Adds the adapter's colour as a round mark beside (or instead of) the text. */
    private void decorate(View view, int index) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView text = (TextView) view;
        // Reused views may carry an earlier mark, so it is cleared before deciding whether to draw
        // one.
        text.setCompoundDrawables(null, null, null, null);
        if (!viewAdapter.isViewWithDrawable()) {
            return;
        }
        int color;
        try {
            // A colour that fails to parse leaves the row with no mark instead of failing the
            // draw.
            color = Color.parseColor(viewAdapter.getColor(index));
        } catch (RuntimeException e) {
            return;
        }
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(color);
        // The mark is 80% of the text size and is padded by half its own size. For example, 40 px
        // text gives a 32 px circle with 16 px padding.
        int size = (int) (text.getTextSize() * 0.8f);
        mark.setBounds(0, 0, size, size);
        if (viewAdapter.onlyDrawable()) {
            text.setText("");
        }
        text.setCompoundDrawablePadding(size / 2);
        text.setCompoundDrawables(mark, null, null, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are sized on the ones around the current item.
        int rowWidth = getSuggestedMinimumWidth();
        int rowHeight = 0;
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        int half = visibleItems / 2;
        // Measures only the rows that would be visible around the current item. For example,
        // visibleItems 5 and current 0 measure rows 0 to 2.
        for (int index = Math.max(0, currentItem - half); index < Math.min(count, currentItem + half + 1); index++) {
            View sample = viewAdapter.getItem(index, null);
            if (sample != null) {
                sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowWidth = Math.max(rowWidth, sample.getMeasuredWidth());
                rowHeight = Math.max(rowHeight, sample.getMeasuredHeight());
            }
        }
        if (rowHeight == 0) {
            // If no row gives a height, the fallback is 40 dp.
            rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        int height = resolveSize(rowHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(resolveSize(rowWidth, widthMeasureSpec), height);
        // itemHeight comes from the resolved height, so a parent that constrains the height also
        // shrinks the rows. For example, 300 px over 5 rows gives 60 px. Both max calls keep the
        // value and the divisor at least 1.
        itemHeight = Math.max(1, height / Math.max(1, visibleItems));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemHeight == 0) {
            return;
        }
        // The rows are rebuilt on every draw, so adapter data and the current item are always
        // shown as they are now.
        buildItems();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        int half = visibleItems / 2 + 1;
        // Puts the current row in the middle of the view, moved by the scrolling offset.
        int top = (getHeight() - itemHeight) / 2 - half * itemHeight + scrollingOffset;
        canvas.save();
        // The extra rows above and below are clipped to the view's bounds.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
    }
}
