package com.ralmelor.bc.ui.gridview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * A RecyclerView adapter of sections: each section is a header followed by its items. Subclasses
 * give the sections and bind headers and items; StickyHeaderGridLayoutManager lays headers across
 * the whole row and keeps the current section's header on top.
 * <p>
 * Adapter positions run header 0, items of section 0, header 1, items of section 1, and so on.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Adapter position of each section's header, then the total count as a last entry. */
    private int[] headerPositions = new int[]{0};

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemViewType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int position);

    private void computeSections() {
        int count = getSectionCount();
        int[] positions = new int[count + 1];
        int position = 0;
        for (int section = 0; section < count; section++) {
            positions[section] = position;
            position += 1 + getSectionItemCount(section);
        }
        positions[count] = position;
        headerPositions = positions;
    }

    @Override
    public int getItemCount() {
        computeSections();
        return headerPositions[headerPositions.length - 1];
    }

    private int getSectionCountComputed() {
        return headerPositions.length - 1;
    }

    /** The section an adapter position belongs to (its header or one of its items). */
    public int getPositionSection(int position) {
        int index = Arrays.binarySearch(headerPositions, 0, headerPositions.length - 1, position);
        return index >= 0 ? index : -index - 2;
    }

    public int getSectionHeaderPosition(int section) {
        return headerPositions[section];
    }

    public boolean isHeader(int position) {
        int section = getPositionSection(position);
        return section >= 0 && section < getSectionCountComputed() && headerPositions[section] == position;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int section = getPositionSection(position);
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, position - headerPositions[section] - 1);
        }
    }

    /** Rebinds the header and the items of one section, whose item count is unchanged. */
    public void notifySectionDataSetChanged(int section) {
        computeSections();
        notifyItemRangeChanged(headerPositions[section], 1 + getSectionItemCount(section));
    }

    public void notifyAllSectionsDataSetChanged() {
        computeSections();
        notifyDataSetChanged();
    }
}
