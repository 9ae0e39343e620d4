/*
 * Backs a grid of selectable kid tiles. getView reuses a recycled KidTagGridViewCell by re-running
 * its init with the item at that position, and otherwise creates a new cell. The list is set only
 * through setListKids, which must run before the grid asks for the count.
 */
package com.ralmelor.bc.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmelor.bc.ui.slide.KidItem;

import java.util.List;

public class KidTagGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<KidItem> listKids;

    public KidTagGridViewAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return listKids.size();
    }
    /**
     * No item objects or ids are exposed; getView indexes listKids by position directly.
     */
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
        KidItem item = listKids.get(position);
        // Reuse works because init resets every view the cell shows for the new item.
        if(convertView != null && convertView instanceof  KidTagGridViewCell) {
            KidTagGridViewCell cell = ((KidTagGridViewCell)convertView);
            cell.init(item);
            return cell;
        } else {
            return new KidTagGridViewCell(context, item);
        }
    }

    public List<KidItem> getListKids() {
        return listKids;
    }

    public void setListKids(List<KidItem> listKids) {
        this.listKids = listKids;
    }


}
