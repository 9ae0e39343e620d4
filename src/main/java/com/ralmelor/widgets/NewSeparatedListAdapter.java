package com.ralmelor.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of sections, each an adapter under a header row. Sections with an empty title have
 * no header row. Header rows are not clickable.
 */
public class NewSeparatedListAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    /** Row types a section may use (the day lists' adapters have two). */
    private static final int SECTION_VIEW_TYPES = 2;

    protected final Context context;
    protected final List<Adapter> sections = new ArrayList<>();
    protected final List<String> headers = new ArrayList<>();

    public NewSeparatedListAdapter(Context context) {
        this.context = context;
    }

    public void addSection(String header, Adapter adapter) {
        headers.add(header == null ? "" : header);
        sections.add(adapter);
    }

    private boolean hasHeader(int section) {
        return headers.get(section).length() > 0;
    }

    /**
     * Finds the section holding position: {section, row in the section}, the row -1 for the
     * section's header, or null past the end.
     */
    private int[] locate(int position) {
        for (int s = 0; s < sections.size(); s++) {
            if (hasHeader(s)) {
                if (position == 0) return new int[]{s, -1};
                position--;
            }
            int count = sections.get(s).getCount();
            if (position < count) return new int[]{s, position};
            position -= count;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (int s = 0; s < sections.size(); s++) {
            total += sections.get(s).getCount() + (hasHeader(s) ? 1 : 0);
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        if (at == null) return null;
        return at[1] < 0 ? headers.get(at[0]) : sections.get(at[0]).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // fixed: ListView reads it once, when the adapter is set, before the sections come
        return 1 + SECTION_VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at == null || at[1] < 0) return TYPE_HEADER;
        // the sections (days of one list) share their row types
        int sectionType = sections.get(at[0]).getItemViewType(at[1]);
        return sectionType < 0 || sectionType >= SECTION_VIEW_TYPES ? IGNORE_ITEM_VIEW_TYPE : 1 + sectionType;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] at = locate(position);
        if (at == null || at[1] < 0) return false;
        Adapter adapter = sections.get(at[0]);
        return !(adapter instanceof BaseAdapter) || ((BaseAdapter) adapter).isEnabled(at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at != null && at[1] >= 0) {
            return sections.get(at[0]).getView(at[1], convertView, parent);
        }
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        header.setPadding(2 * padding, padding, 2 * padding, padding / 2);
        header.setTypeface(null, Typeface.BOLD);
        header.setText(at == null ? "" : headers.get(at[0]));
        return header;
    }
}
