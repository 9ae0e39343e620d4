/*
 * Renders a list of classroom JSON objects as rows, each showing the object's "name" value. The
 * row whose "id" equals the id given to the constructor gets a light gray background.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmelor.bc.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRoomAdapter extends ArrayAdapter<JSONObject> {

    private List<JSONObject> listClassroomItem;
    private Context context;
    /**
     * Id of the classroom to highlight. It is compared against each object's "id" read as a long.
     */
    private long classroomSelected;


    public ListRoomAdapter(Context context, List<JSONObject> listClassroomItem, long classroomSelected) {
        super(context, R.layout.classroom_item, listClassroomItem);
        this.context = context;
        this.listClassroomItem = listClassroomItem;
        this.classroomSelected = classroomSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        JSONObject classroom = listClassroomItem.get(position);

        // A fresh row is inflated on every call and convertView is not used, so the gray
        // background never carries over to another row.
        View rowView = inflater.inflate(R.layout.classroom_item, parent, false);

        TextView itemTitle = (TextView) rowView.findViewById(R.id.classroomListItemTitle);
        try {
            // If "name" is missing, the JSONException skips both the text and the highlight. If
            // only "id" is missing, the name shows without a highlight.
            itemTitle.setText(classroom.getString("name"));

            if (classroom.getLong("id") == classroomSelected) {
                rowView.setBackgroundColor(Color.LTGRAY);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowView;
    }


    public List<JSONObject> getListClassroomItem() {
        return listClassroomItem;
    }

    /**
     * getView reads rows from this list by position, while the row count that ArrayAdapter reports
     * still comes from the list passed to the constructor.
     */
    public void setListClassroomItem(List<JSONObject> listClassroomItem) {
        this.listClassroomItem = listClassroomItem;
    }

    @Override
    public int getViewTypeCount(){
        return 1;
    }
}
