/*
 * Feeds a wheel with room names read from a list of JSON objects, and keeps the list so callers
 * can fetch the selected object by index.
 */
package com.ralmelor.bc.newdesign.wheel.adapters;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomsWheelAdapter<T> extends AbstractWheelAdapter {

    List<JSONObject> pClassroomItem;

    public RoomsWheelAdapter(Context context, List<JSONObject> classroomItems) {
        super(context);

        this.pClassroomItem = classroomItems;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null; an object without a readable "name" string gives an
        // empty string after the stack trace is printed.
        if (index >= 0 && index < pClassroomItem.size()) {

            JSONObject item = pClassroomItem.get(index);
            try {
                return item.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return pClassroomItem.size();
    }

    /**
     * Unlike getItemText, this does no range check, so the index must lie within the list.
     */
    public JSONObject getItem(final int index) {
        return pClassroomItem.get(index);
    }

    @Override
    public String getColor(final int index) {
        return null;
    }

    @Override
    public boolean isViewWithDrawable() {
        return false;
    }

    @Override
    public boolean onlyDrawable() {
        return false;
    }
}
