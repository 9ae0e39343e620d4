/*
 * Hooks ItemTouchHelper up for drag-to-reorder: long-press starts a drag in any of four directions
 * and swiping is disabled. Each move step hands the source and target adapter positions to the
 * ItemTouchHelperAdapter, which must reorder its data and notify the move. Drag start and drag end
 * reach the adapter only for HomeGridViewAdapter view holders.
 */
package com.ralmelor.bc.ui.gridview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public ItemMoveCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        final int swipeFlags = 0;
        // Zero swipe flags, together with isItemViewSwipeEnabled returning false, keep items from
        // being swiped away.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Called for each step of a drag, so a long drag gives several small moves, each between
        // neighboring positions.
        adapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so the adapter must already
        // have reordered its data and notified the move.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is skipped because the drag end is reported through clearView instead;
        // other holder types are not passed on.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof HomeGridViewAdapter.ViewHolder) {
            HomeGridViewAdapter.ViewHolder myViewHolder = (HomeGridViewAdapter.ViewHolder) viewHolder;
            adapter.onRowSelected(myViewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class resets the view's drag translation and elevation first, and then the
        // adapter is told the drag ended.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof HomeGridViewAdapter.ViewHolder) {
            HomeGridViewAdapter.ViewHolder myViewHolder = (HomeGridViewAdapter.ViewHolder) viewHolder;
            adapter.onRowClear(myViewHolder);
        }
    }

    public interface ItemTouchHelperAdapter {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(HomeGridViewAdapter.ViewHolder myViewHolder);

        void onRowClear(HomeGridViewAdapter.ViewHolder myViewHolder);
    }
}
