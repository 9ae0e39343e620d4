/*
 * List adapter that shows one ReadByCell for each entry of a JSON array of reader objects. The
 * count is zero when the array is null.
 */
package com.ralmelor.bc.ui.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadByAdapter extends BaseAdapter {

    private Context context;
    private JSONArray readBy;

    public ReadByAdapter(Context context, JSONArray readBy) {
        this.context = context;
        this.readBy = readBy;
    }

    @Override
    public int getCount() {
        if (readBy == null) return 0;
        return readBy.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is not used. optJSONObject gives null
        // for an entry that is not an object, and the cell then skips its update.
        JSONObject user = readBy.optJSONObject(position);
        ReadByCell cell = new ReadByCell(this.context);
        cell.setUser(user);
        return cell;
    }

}
