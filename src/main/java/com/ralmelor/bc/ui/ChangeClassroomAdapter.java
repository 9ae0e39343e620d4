/*
 * Feeds an ExpandableListView with child care groups and their rooms. It keeps the groups it was
 * given as an untouched copy, plus a visible list that filter rebuilds. Group id 0 is drawn as a
 * one-pixel transparent placeholder instead of a header. Each room row shows a radio button that
 * is checked when its group and room ids match the pair stored by setSelected.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.listview.RowChild;
import com.ralmelor.bc.ui.listview.RowGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChangeClassroomAdapter extends BaseExpandableListAdapter {

    private final Context ctx;
    /**
     * filter always rebuilds from this list, so an earlier query never narrows a later one.
     */
    private final List<RowGroup> originalGroups;
    /**
     * These are the visible groups; every position-based getter reads this list, so positions
     * refer to the current filter result.
     */
    private final List<RowGroup> groups;
    private Long selectedGroupId = null;
    private Long selectedChildId = null;

    public ChangeClassroomAdapter(Context ctx, List<RowGroup> groups) {
        super();
        this.ctx = ctx;
        // Both are new ArrayLists, so adding to or removing from the caller's list later has no
        // effect here, though the RowGroup objects are shared.
        this.originalGroups = new ArrayList<>(groups);
        this.groups = new ArrayList<>(groups);
    }

    public void setSelected(long ccId, long roomId) {
        selectedGroupId = ccId;
        selectedChildId = roomId;
        notifyDataSetChanged();
    }

    public Long getSelectedGroupId() { return selectedGroupId; }

    public Long getSelectedChildId() { return selectedChildId; }

    @Override public int getGroupCount() { return groups.size(); }

    /**
     * The query is trimmed and lowercased in the default locale, and each group keeps only the
     * rooms whose lowercased title contains it. Groups with no match are dropped. Example: ' Blu'
     * becomes 'blu', keeps 'Blue Room' and drops a group holding only 'Red Room'.
     */
    public void filter(String query) {
        String q = query == null ? "" : query.trim();
        Locale locale = Locale.getDefault();
        q = q.toLowerCase(locale);

        groups.clear();
        if (q.isEmpty()) {
            for (RowGroup g : originalGroups) {
                // Each rebuilt group gets its own children list rather than the one held by
                // originalGroups.
                ArrayList<RowChild> children = new ArrayList<>(g.children);
                groups.add(new RowGroup(g.id, g.title, children));
            }
            notifyDataSetChanged();
            return;
        }

        for (RowGroup g : originalGroups) {
            List<RowChild> matching = new ArrayList<>();
            for (RowChild c : g.children) {
                String t = c.title == null ? "" : c.title;
                if (t.toLowerCase(locale).contains(q)) {
                    matching.add(c);
                }
            }
            if (!matching.isEmpty()) {
                groups.add(new RowGroup(g.id, g.title, matching));
            }
        }
        notifyDataSetChanged();
    }

    @Override public int getChildrenCount(int groupPosition) { return groups.get(groupPosition).children.size(); }
    @Override public Object getGroup(int groupPosition) { return groups.get(groupPosition); }
    @Override public Object getChild(int groupPosition, int childPosition) { return groups.get(groupPosition).children.get(childPosition); }
    @Override public long getGroupId(int groupPosition) { return groups.get(groupPosition).id; }
    @Override public long getChildId(int groupPosition, int childPosition) { return groups.get(groupPosition).children.get(childPosition).id; }
    /**
     * getGroupId and getChildId return the ccId and room id from the data, not positions.
     */
    @Override public boolean hasStableIds() { return true; }
    @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        RowGroup g = groups.get(groupPosition);

        // Groups with id 0 are shown without a visible header
        if (g.id == 0L)
        {
            // A recycled placeholder is returned as is; any other recycled view is passed over for
            // a new placeholder.
            if (convertView != null && "HIDDEN_HEADER".equals(convertView.getTag())) {
                return convertView;
            }
            View v = new View(ctx);
            v.setTag("HIDDEN_HEADER");

            // A full-width row 1 pixel high keeps the group in the list while showing almost
            // nothing.
            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            v.setBackgroundColor(Color.TRANSPARENT);

            v.setClickable(false);
            v.setFocusable(false);
            return v;
        }

        // A recycled placeholder has no title or chevron, so it is replaced by an inflated header.
        // The tag is cleared so the header is not mistaken for a placeholder.
        if (convertView == null || "HIDDEN_HEADER".equals(convertView.getTag())) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_row_group, parent, false);
            convertView.setTag(null);
        }

        TextView title = convertView.findViewById(R.id.title);
        ImageView chevron = convertView.findViewById(R.id.chevron);

        title.setText(g.title);
        // The chevron sits at 0 degrees while the group is collapsed and turns 90 degrees when it
        // is expanded.
        chevron.setRotation(isExpanded ? 90f : 0f);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_row_child, parent, false);
        }

        RowChild c = groups.get(groupPosition).children.get(childPosition);
        TextView title = convertView.findViewById(R.id.title);
        RadioButton radio = convertView.findViewById(R.id.radio);

        // The tint is set on every bind, so recycled rows also take the current preference color.
        radio.setButtonTintList(ColorStateList.valueOf(BCPreferences.getTintColor(null)));

        title.setText(c.title);

        long groupIdAtThisPos   = getGroupId(groupPosition);
        long childIdAtThisPos   = getChildId(groupPosition, childPosition);

        // Comparing a Long with a long unboxes the Long, so the values are compared, not
        // references.
        boolean checked = (selectedGroupId != null && selectedChildId != null &&
                selectedGroupId == groupIdAtThisPos && selectedChildId == childIdAtThisPos);

        radio.setChecked(checked);

        return convertView;
    }
}
