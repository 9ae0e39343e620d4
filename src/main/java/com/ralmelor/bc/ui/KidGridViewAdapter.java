/*
 * Feeds a grid one KidGridViewCell per kid, from a list that setListKids must supply before the
 * grid asks for a count.
 */
package com.ralmelor.bc.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmelor.bc.core.BCKid;

import java.util.List;

public class KidGridViewAdapter extends BaseAdapter {

    private DashboardActivity contextActivity;
    private List<BCKid> listKids;

    public KidGridViewAdapter(DashboardActivity context) {
        contextActivity = context;
    }


    public int getCount() {
        return listKids.size();
    }

    /**
     * No item object or stable id is exposed: every position returns null here and 0 from
     * getItemId.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds a new cell on every call, without reusing convertView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        BCKid kid = listKids.get(position);
        return new KidGridViewCell(contextActivity, kid);
    }

    public List<BCKid> getListKids() {
        return listKids;
    }

    public void setListKids(List<BCKid> listKids) {
        this.listKids = listKids;
    }
}
