/*
 * Two parts share the adapter field. The span lookup gives each header position all spanCount
 * columns. The item decoration, drawn after the children, paints the current section's header on
 * top. Both read the field, which onAdapterChanged and onAttachedToWindow point at the view's
 * StickyHeaderGridAdapter. Without one, every position takes one span and nothing sticky is drawn.
 * The decoration is added on attach to a window and removed on detach.
 */
package com.ralmelor.bc.ui.gridview;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid for a StickyHeaderGridAdapter: items fill spanCount columns, each section header takes a
 * whole row, and the header of the section at the top stays drawn over the grid until the next
 * header pushes it away.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    /**
     * Null until a StickyHeaderGridAdapter is set or found on attach; every use checks for null
     * first.
     */
    private StickyHeaderGridAdapter adapter;
    private final StickyHeaderDecoration stickyHeader = new StickyHeaderDecoration();

    public StickyHeaderGridLayoutManager(int spanCount) {
        // GridLayoutManager does not use the context.
        super(null, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with spanCount 3: a header takes 3 spans and fills its row, and each
                // item takes 1, so items sit three to a row under their header.
                return adapter != null && adapter.isHeader(position) ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        // Any other adapter type clears the field, so the grid falls back to plain one-span cells
        // with no sticky header.
        adapter = newAdapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) newAdapter : null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Picks up an adapter already set on the view when the manager is attached.
        if (view.getAdapter() instanceof StickyHeaderGridAdapter) {
            adapter = (StickyHeaderGridAdapter) view.getAdapter();
        }
        // Added on each attach and removed on each detach, so repeated attach cycles do not stack
        // the decoration.
        view.addItemDecoration(stickyHeader);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(stickyHeader);
        super.onDetachedFromWindow(view, recycler);
    }

    /**
     * Draws the top section's header over the grid, from a header holder of its own.
     */
    private class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

        /**
         * Created once from the adapter and rebound to the current section on every draw; it is
         * never a child of the RecyclerView.
         */
        private StickyHeaderGridAdapter.HeaderViewHolder holder;

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (adapter == null || parent.getChildCount() == 0) {
                return;
            }
            View first = parent.getChildAt(0);
            int position = parent.getChildAdapterPosition(first);
            // No sticky header is needed while the first visible child is a header whose top is
            // still at or below the top edge, since it already shows itself.
            if (position == RecyclerView.NO_POSITION || (adapter.isHeader(position) && first.getTop() >= 0)) {
                return;
            }
            // Example: header positions 0, 4 and 9 with first visible position 6 give section 1,
            // whose header at 4 has scrolled off.
            int section = adapter.getPositionSection(position);
            if (section < 0) {
                return;
            }
            if (holder == null) {
                holder = adapter.onCreateHeaderViewHolder(parent, 0);
            }
            adapter.onBindHeaderViewHolder(holder, section);
            View header = holder.itemView;
            // Measured to the list's width and laid out at the origin by hand, since this view
            // never goes through RecyclerView layout.
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    headerHeightSpec(header));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            // The next section's header, once it reaches the sticky one, pushes it up.
            int offset = 0;
            if (section + 1 < adapter.getSectionCount()) {
                int nextHeader = adapter.getSectionHeaderPosition(section + 1);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (parent.getChildAdapterPosition(child) == nextHeader) {
                        // Example: header height 40 and next header top 25 give offset -15, moving
                        // the sticky header up by 15 px; a next header top of 40 or more leaves
                        // offset 0.
                        offset = Math.min(0, child.getTop() - header.getMeasuredHeight());
                        break;
                    }
                }
            }
            // Save and restore keep the translation from reaching later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(0, offset);
            header.draw(canvas);
            canvas.restore();
        }

        private int headerHeightSpec(View header) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            // A fixed positive height is used exactly; otherwise (wrap_content, match_parent or no
            // params) the header takes the height its content asks for.
            return params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
    }
}
