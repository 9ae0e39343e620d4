/*
 * Renders ClassroomItem rows in two shapes: a child-care header showing only its title, or a
 * classroom row showing the room name. A selected classroom row gets a light-blue background. Each
 * call inflates a new view from the matching layout and reads items from listClassroomItem, which
 * setListClassroomItem can replace.
 */
package com.ralmelor.bc.ui.slide;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.List;

public class ListClassroomAdapter extends ArrayAdapter<ClassroomItem> {

    private Context context;
    private List<ClassroomItem> listClassroomItem;

    public ListClassroomAdapter(Context c, List<ClassroomItem> listClassroomItem) {
        super(c, R.layout.classroom_item, listClassroomItem);
        this.context = c;
        this.listClassroomItem = listClassroomItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // get current item to be displayed
        ClassroomItem curItem = listClassroomItem.get(position);
        View itemView = null;
        // Headers carry no classroom, so this check must come before any read of getClassroom().
        if (curItem.isChildCare()){
            itemView = inflater.inflate(R.layout.list_childcare_item, parent, false);

            TextView childCareListItemTitle = itemView.findViewById(R.id.childCareListItemTitle);
            childCareListItemTitle.setText(curItem.getTitle());
        } else {
            itemView = inflater.inflate(R.layout.classroom_item, parent, false);

            TextView viewTitle = (TextView) itemView.findViewById(R.id.classroomListItemTitle);
            // The shown text is the room info's name, not the item's title.
            viewTitle.setText(curItem.getClassroom().name);

            // highlight the selected item
            if (curItem.isSelected()) {
                itemView.setBackgroundColor(Color.parseColor("#d9eefe"));
                // Text is forced black only in night mode, so it contrasts with the light
                // highlight background.
                if (ThemeUtils.getInstance().isNightModeEnabled()){
                    viewTitle.setTextColor(Color.BLACK);
                }
            }
        }

        return itemView;
    }

    public List<ClassroomItem> getListClassroomItem() {
        return listClassroomItem;
    }

    public void setListClassroomItem(List<ClassroomItem> listClassroomItem) {
        this.listClassroomItem = listClassroomItem;
    }

    /**
     * Two view types, matching the two layouts inflated above.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
