/*
 * Feeds a wheel picker from a list of JSON objects. The list is kept by reference, so later
 * changes to it change the count and texts.
 */
package com.ralmelor.wheel.adapters;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wheel adapter listing classrooms by their "name" field.
 */
public class RoomsWheelAdapter<T> extends AbstractWheelAdapter {

    List<JSONObject> pClassroomItem;

    public RoomsWheelAdapter(Context context,List<JSONObject> pClassroomItem) {
        super(context);
        this.pClassroomItem = pClassroomItem;
    }


    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= pClassroomItem.size()) return null;

        JSONObject item = pClassroomItem.get(index);
        try {
            return  item.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "name" is logged and shown as an empty row.
            return "";
        }

    }

    @Override
    public int getItemsCount() {
        return pClassroomItem.size();
    }

    /**
     * Rows are text only: no drawables and no per-row color.
     */
    public boolean isViewWithDrawable() {       
        return false; 
    }

    @Override
    public boolean onlyDrawable() {
        return false;
    }

    @Override
    public String getColor(int index) {
        return null;
    }
    
    /**
     * Has no bounds check, so an out-of-range position throws from List.get.
     */
    public JSONObject getItem(int position){
        return pClassroomItem.get(position);
    }
}
